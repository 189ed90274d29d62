package com.welririx.home.listener;

/**
 * Callbacks a home screen host implements for widget actions: sign-in prompts, referral, club card
 * actions, store page sections identified by a string, category expansion and view-all navigation
 * with a deep link and title.
 */
public interface OnHomeWidgetClickListener {
    void onSignInClick();

    void onSmartBasketSignInClick();

    void onReferNEarn();

    void onStoreClubCard();

    void onStorePageOffer(String identifier);

    void onStorePageLocator(String identifier);

    void onStorePageVoucher(String identifier);

    void onStorePageVault(String identifier);

    void onClickCategoryExpand();

    void openViewAllPage(String viewAllDeepLink, String title);

    void onClubCardConnect();
}
