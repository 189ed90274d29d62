/*
 * Holds the password sign-in and forgot-password fragments in one container and watches layout
 * changes to detect the soft keyboard. Creation empties the back stack and shows the sign-in
 * fragment without stacking it. showForgotPasswordScreen replaces that fragment after a delay and
 * stacks it, so Back returns to sign-in. The keyboard closing is broadcast as a KeyboardEvent on
 * the default EventBus.
 */
package com.welririx.login.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welririx.R;
import com.welririx.eventbus.KeyboardEvent;
import com.welririx.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;

public class SigninForgotActivity extends NewLoginBaseActivity
{
    /**
     * Values for activeScreen; it is set to -1 while the forgot-password screen is requested.
     */
    public static final int SCREEN_FORGOT_PASSWORD = 6, SCREEN_SIGNIN_PASSWORD = 5;
    public int activeScreen;
    private boolean mIsKeyboardOpen;
    private View layoutContent;

    @Override
    public boolean showStartAnimation()
    {
        // Both base animation hooks are off, and onCreate sets the entry transition itself.
        return false;
    }

    @Override
    public boolean showEndAnimation()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_forgot);
        initComponent();
        setParentViewObserver();
    }

    private void initComponent()
    {
        layoutContent = findViewById(R.id.layout_content);
        // Empties any back-stack entries before the first fragment goes in.
        popAllFragment();
        showSignInPasswordScreen();
    }

    /**
     * Always replaces the container's content. removePreviousScreen adds the change to the back
     * stack under the tag, so Back restores the previous fragment, and commitAllowingStateLoss
     * lets a delayed call commit even after state has been saved.
     */
    public void addFragment(Fragment fragment, boolean removePreviousScreen, String fragmentTag, boolean isDuplicateFragment)
    {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment, fragmentTag);

        if (removePreviousScreen)
        {
            transaction.addToBackStack(fragmentTag);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed()
    {

        super.onBackPressed();

    }

    private void showSignInPasswordScreen()
    {
        Fragment fragment = getFragment(AppConstants.FragmentCodes.SIGNIN_PASSWORD, getIntent().getExtras());
        // Not added to the back stack, so Back from sign-in leaves the activity.
        addFragment(fragment, false, "SignInPasswordFragment", false);
        activeScreen = SCREEN_SIGNIN_PASSWORD;
    }


    private void setParentViewObserver()
    {
        layoutContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                handleOnKeyboardLayoutChange();
            }
        });
    }

    // Treats the keyboard as open when it covers more than 15% of the root view
    private void handleOnKeyboardLayoutChange()
    {
        Rect r = new Rect();
        layoutContent.getWindowVisibleDisplayFrame(r);
        int screenHeight = layoutContent.getRootView().getHeight();
        int keyboardHeight = screenHeight - r.bottom;

        // Example: with a root height of 2000 and a visible bottom of 1200, the keyboard height is
        // 800, which exceeds 300, so the keyboard counts as shown.
        boolean isKeyboardShown = keyboardHeight > screenHeight * 0.15;

        // Acts only when the state changes: opening just records the flag, and closing posts
        // KeyboardEvent(false, 0) once.
        if (isKeyboardShown != mIsKeyboardOpen)
        {
            if (isKeyboardShown)
            {
                mIsKeyboardOpen = true;
            } else
            {
                if (mIsKeyboardOpen)
                {
                    EventBus.getDefault().post(new KeyboardEvent(false, 0));
                    mIsKeyboardOpen = false;
                }
            }
        }
    }

    public void showForgotPasswordScreen()
    {
        // Set at once, even though the fragment appears 500 ms later.
        activeScreen = -1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {

                Fragment fragment = getFragment(AppConstants.FragmentCodes.FORGOT_PASSWORD, null);
                addFragment(fragment, true, "ForgotPasswordFragment", false);

            }
        }, 500);
    }

    private void popAllFragment()
    {
        if (!isFinishing())
        {
            FragmentManager fm = getSupportFragmentManager();
            // The count is read once, and each popBackStack call queues one pop; nothing is popped
            // while the activity is finishing.
            int backStackEntryCount = fm.getBackStackEntryCount();
            for (int i = 0; i < backStackEntryCount; ++i)
            {
                fm.popBackStack();
            }
        }
    }

}
