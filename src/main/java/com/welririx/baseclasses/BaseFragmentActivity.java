/*
 * Activity base that hosts a single container, fl_fragment_container, and carries out navigation
 * requests from BaseFragment through OnFragmentRequestedListener and OnFragmentAddRequested. Each
 * listener method passes its request to a private open, add or replace helper. The helper resolves
 * the id to a fragment with getFragment and commits a transaction tagged with the id as a string.
 * getFragment reuses a fragment already tagged with that id, and otherwise builds a new one from a
 * fixed switch of ids to classes.
 */
package com.welririx.baseclasses;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welririx.R;
import com.welririx.clubcard.fragment.ClubCardTransactionDetailFragment;
import com.welririx.clubcard.fragment.ClubCardTransactionListFragment;
import com.welririx.interfaces.OnFragmentAddRequested;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.utils.AppConstants;
import com.welririx.views.fragments.MyInfoFragment;
import com.welririx.views.fragments.navigation.newsolar.MyInfoDrawerFragment;
import com.welririx.views.fragments.navigation.newsolar.NavigationDrawerCategoryFragment;
import com.welririx.views.fragments.navigation.newsolar.NavigationDrawerFragment;
import com.welririx.views.fragments.navigation.newsolar.NavigationDrawerStorePageFragment;
import com.welririx.views.fragments.onboardingStarBazaar.SBNewUserFragment;
import com.welririx.views.fragments.onboardingStarBazaar.SBOTPFragment;
import com.welririx.views.fragments.onboardingStarBazaar.SBSuccessFragment;
import com.welririx.views.fragments.onboardingStarBazaar.SBWelcomeFragment;
import com.welririx.views.fragments.search.AutoSuggestFragment;
import com.welririx.views.fragments.search.FilterDetailFragment;
import com.welririx.views.fragments.search.FilterTypeFragment;
import com.welririx.views.fragments.search.SearchResultFragment;

public abstract class BaseFragmentActivity extends BaseActivity implements OnFragmentRequestedListener, OnFragmentAddRequested {

    public Bundle fragReqData;
    public int fragReqCode = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onFragmentRequested(int fragmentId, Bundle bundle, boolean isAddToStack) {
        // With no manager the request is dropped silently.
        if (fragmentManager == null) {
            return;
        }

        openFragment(fragmentId, bundle, isAddToStack);
    }

    @Override
    public void onFragmentAddRequested(int fragmentId, Bundle bundle, boolean wantAnimation) {
        if (fragmentManager == null)
            return;
        addFragment(fragmentId, bundle, wantAnimation);
    }

    @Override
    public void onFragmentReplaceRequested(int fragmentId, Bundle bundle, boolean wantAnimation) {
        if (fragmentManager == null)
            return;
        replaceFragment(fragmentId, bundle, wantAnimation);
    }

    private void openFragment(int fragmentId, Bundle bundle, boolean isAddToStack) {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null)
            return;

        // An id unknown to getFragment returns null, and nothing is committed.
        Fragment fragment = getFragment(fragmentId, bundle);
        if (fragment == null)
            return;

        // Animations are set only when fragments already exist, so the very first fragment appears
        // without a transition.
        if (fragmentManager.getFragments().size() > 0) {
            transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left,
                    R.anim.out_to_right);
        }

        // replace removes every fragment in the container. A fragment already tagged with this id
        // is reused by getFragment rather than rebuilt.
        transaction.replace(R.id.fl_fragment_container, fragment, String.valueOf(fragmentId));

        // commitNow cannot be combined with addToBackStack; Android throws. The back-stack case
        // therefore commits asynchronously, and the other case applies the change at once.
        if (isAddToStack) {
            transaction.addToBackStack(String.valueOf(fragmentId));
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commitNowAllowingStateLoss();
        }
    }

    private void addFragment(int fragmentId, Bundle bundle, boolean wantAnimation) {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null)
            return;

        Fragment fragment = getFragment(fragmentId, bundle);
        if (fragment == null)
            return;

        // When the tag exists, getFragment has returned that same fragment, and this check drops
        // the request, so an id already in the manager is never added twice.
        if (fragmentManager.findFragmentByTag(String.valueOf(fragmentId)) != null) {
            return;
        }


        // Counts the fragments in the manager, not back-stack entries. For example, an empty
        // manager adds the first fragment with no back-stack entry, so back cannot pop it. With
        // one fragment present, the new one gets an entry tagged with its id.
        int backStackCount = fragmentManager.getFragments().size();
        if (wantAnimation) {
            transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left,
                    R.anim.out_to_right);
        } else {
            // Without animation, only enter and exit are instant. The pop animations still slide,
            // so going back keeps its transition.
            transaction.setCustomAnimations(R.anim.no_animation, R.anim.no_animation, R.anim.in_from_left,
                    R.anim.out_to_right);
        }

        transaction.add(R.id.fl_fragment_container, fragment, String.valueOf(fragmentId));

        if (backStackCount > 0) {
            transaction.addToBackStack(String.valueOf(fragmentId));
        }

        transaction.commitAllowingStateLoss();
    }

    private void replaceFragment(int fragmentId, Bundle bundle, boolean wantAnimation) {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null)
            return;

        Fragment fragment = getFragment(fragmentId, bundle);
        if (fragment == null)
            return;

        // As in addFragment, a request for an id already present is ignored rather than replacing
        // the fragment with itself.
        if (fragmentManager.findFragmentByTag(String.valueOf(fragmentId)) != null) {
            return;
        }

        int backStackCount = fragmentManager.getFragments().size();
        if (wantAnimation) {
            transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left,
                    R.anim.out_to_right);
        } else {
            transaction.setCustomAnimations(R.anim.no_animation, R.anim.no_animation, R.anim.in_from_left,
                    R.anim.out_to_right);
        }

        // Fragments removed by replace come back on back only when a back-stack entry is added
        // below.
        transaction.replace(R.id.fl_fragment_container, fragment, String.valueOf(fragmentId));

        if (backStackCount > 0) {
            transaction.addToBackStack(String.valueOf(fragmentId));
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Looks up the tag first, so returning to an id reuses the existing instance and ignores the
     * new bundle for it. Otherwise the bundle goes to the chosen class's newInstance.
     */
    public Fragment getFragment(int fragmentId, Bundle bundle) {
        Fragment fragment = getFragmentById(fragmentId);
        if (fragment != null) {
            return fragment;
        }
        switch (fragmentId) {
            // StarBazaar onboarding
            case AppConstants.FragmentCodes.SB_WELCOME: {
                return SBWelcomeFragment.newInstance(bundle);
            }
            case AppConstants.FragmentCodes.SB_OTP: {
                return SBOTPFragment.newInstance(bundle);
            }
            case AppConstants.FragmentCodes.SB_SUCCESS: {
                return SBSuccessFragment.newInstance(bundle);
            }
            case AppConstants.FragmentCodes.SB_NEW_USER: {
                return SBNewUserFragment.newInstance(bundle);
            }
            case AppConstants.FragmentCodes.INFORMATION: {
                return MyInfoFragment.newInstance(bundle);
            }
            case AppConstants.FragmentCodes.CC_TRANSACTION_LIST: {
                return ClubCardTransactionListFragment.newInstance(bundle);
            }
            case AppConstants.FragmentCodes.CC_TRANSACTION_DETAIL: {
                return ClubCardTransactionDetailFragment.newInstance(bundle);
            }
            
            //navigation
            case AppConstants.FragmentCodes.NAVIGATION_DRAWER: {
                return NavigationDrawerFragment.newInstance(bundle);
            }
            case AppConstants.FragmentCodes.NAVIGATION_CATEGORY: {
                return NavigationDrawerCategoryFragment.newInstance(bundle);
            }
            case AppConstants.FragmentCodes.NAVIGATION_SLP: {
                return NavigationDrawerStorePageFragment.newInstance(bundle);
            }
            case AppConstants.FragmentCodes.NAVIGATION_INFO: {
                return MyInfoDrawerFragment.newInstance(bundle);
            }

            case AppConstants.FragmentCodes.SEARCH_AUTOSUGGEST: {
                return AutoSuggestFragment.newInstance(bundle);
            }
            case AppConstants.FragmentCodes.SEARCH_RESULT: {
                return SearchResultFragment.newInstance(bundle);
            }

            // search filter
            case AppConstants.FragmentCodes.SEARCH_FILTER_TYPE: {
                return FilterTypeFragment.newInstance(bundle);
            }
            case AppConstants.FragmentCodes.SEARCH_FILTER_DETAIL: {
                return FilterDetailFragment.newInstance(bundle);
            }

            // Ids not listed return null, which makes all three helpers return without committing.
            default:
                return null;
        }
    }

    public Fragment getFragmentById(int fragmentId) {
        // Tags are String.valueOf(id), matching the helpers here and
        // BaseActivity.openThisFragment.
        return getSupportFragmentManager().findFragmentByTag(String.valueOf(fragmentId));
    }
}
