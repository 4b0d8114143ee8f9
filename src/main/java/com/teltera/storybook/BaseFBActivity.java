/*
 * Base activity that adds Facebook login and link sharing, keeping its share state in static
 * fields so static calls can reach it. onCreate does this setup only when the Facebook app is
 * installed: it initializes the SDK, logs out, and registers login and share callbacks on one
 * CallbackManager. shareOnFB stores the link data and calls performPublish, which records a
 * pending action and either starts a login or handles the action at once. handlePendingAction
 * consumes that action after a login succeeds or the profile changes. Each lifecycle hook and
 * public entry repeats the installed-app check, because without the app these objects are never
 * created.
 */
package com.teltera.storybook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.teltera._utils.Logger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public abstract class BaseFBActivity extends Activity {

    /**
     * The most recently created subclass instance; the static login and share methods pass it to
     * LoginManager.
     */
    public static Activity mContext;
    /**
     * Values from the last shareOnFB call, kept so postStatusUpdate can read them later, possibly
     * after a login round trip.
     */
    private static String FBtitle, FBdesc, FBPlayUrl;
    protected static final String PERMISSION_READ = "public_profile";
    protected final String PENDING_ACTION_BUNDLE_KEY = "hu.teltera.szentbiblia:PendingAction";
    /**
     * Static, so it survives across instances. It is also written to and read back from the
     * saved-state bundle under PENDING_ACTION_BUNDLE_KEY.
     */
    protected static PendingAction pendingAction = PendingAction.NONE;
    /**
     * Set at the end of onCreate and stays false until then.
     */
    protected static boolean canPresentShareDialog;
    protected CallbackManager callbackManager;

    protected ProfileTracker profileTracker;

    protected static ShareDialog shareDialog;
    /**
     * Shared by the ShareDialog and the ShareApi path; it only logs the result.
     */
    private static FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Logger.E("megosztas back gomb");
        }

        @Override
        public void onError(FacebookException error) {
            Logger.E("megosztas err " + error);
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Logger.E("sikeres megosztas");
            String id = result.getPostId();
            if (id != null) {
                Logger.E("sikeres megosztas " + id);
            }
        }
    };

    private enum PendingAction {
        NONE, POST_STATUS_UPDATE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Returning here leaves callbackManager, shareDialog and profileTracker null, which is why
        // later hooks run the same check.
        if (!checkFBExists(this)) {
            return;
        }

        // The SDK must be initialized before a CallbackManager is created or LoginManager is used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // Clears any current session, so the access token and profile start out null for each
        // created instance.
        LoginManager.getInstance().logOut();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Profile profile = Profile.getCurrentProfile();
                        if (profile != null) {
                            String first_name = profile.getFirstName();
                            String last_name = profile.getLastName();
                            String id = profile.getId();
                        } else {
                            Logger.E("fb", "profile null");
                        }
                        // Runs whatever share was waiting on this login.
                        handlePendingAction();
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login drops the waiting share, so a later login will not
                        // post it unexpectedly.
                        if (pendingAction != PendingAction.NONE) {
                            pendingAction = PendingAction.NONE;
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Only authorization failures clear the pending action; other errors keep
                        // it for a later attempt.
                        if (pendingAction != PendingAction.NONE
                                && exception instanceof FacebookAuthorizationException) {
                            pendingAction = PendingAction.NONE;
                        }
                    }
                });

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);

        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            // Restores the action saved by onSaveInstanceState.
            pendingAction = PendingAction.valueOf(name);
        }

        // The tracker lets a profile change also trigger the pending action; it is stopped in
        // onDestroy.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
                handlePendingAction();
            }

        };

        canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!checkFBExists(mContext)) {
            return;
        }
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!checkFBExists(mContext)) {
            return;
        }
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!checkFBExists(mContext)) {
            return;
        }
        // Forwards login and share dialog results so the callbacks registered in onCreate fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Call the 'deactivateApp' method to log an app event for use in
        // analytics and advertising
        // reporting. Note that the best place to put this call is in the
        // 'onPause' method of the main
        // activity.
        if (checkFBExists(mContext)) {
            AppEventsLogger.deactivateApp(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Skipped without the Facebook app, like shareOnFB: the SDK was never initialized then.
     */
    public static void loginFB() {
        if (!checkFBExists(mContext)) {
            return;
        }
        LoginManager.getInstance().logInWithReadPermissions(mContext, Arrays.asList(PERMISSION_READ));
    }

    public static void shareOnFB(String title, String desc, String linkURL) {
        if (!checkFBExists(mContext)) {
            return;
        }
        FBtitle = title;
        FBdesc = desc;
        FBPlayUrl = linkURL;
        onClickPostStatusUpdate();
    }

    /**
     * The action is cleared before it runs, so postStatusUpdate can set it again when it has no
     * way to post yet.
     */
    private static void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        // These actions may re-set pendingAction if they are still pending, but
        // we assume they
        // will succeed.
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
        }
    }

    private static void onClickPostStatusUpdate() {
        performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
    }

    /**
     * Picks a route: the share dialog if it can be shown; otherwise ShareApi when a profile is
     * logged in; otherwise the action stays pending. For example, with no dialog and a null
     * profile, nothing is posted and POST_STATUS_UPDATE waits for the next login or profile
     * change.
     */
    private static void postStatusUpdate() {
        String title = FBtitle;
        String desc = FBdesc;

        String playLink = FBPlayUrl;

        Profile profile = Profile.getCurrentProfile();
        ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle(title)
                .setContentDescription(desc).setContentUrl(Uri.parse(playLink))
                .setImageUrl(Uri.parse("http://media.example/android_game/temakereso/launcher_fb_icon.png"))
                .build();
        if (canPresentShareDialog) {
            shareDialog.show(linkContent);
        } else if (profile != null) {
            ShareApi.share(linkContent, shareCallback);
        } else {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
    }

    /**
     * With a current token, it records the action and starts a login whose success callback runs
     * it. With no token and allowNoToken true, it runs the action at once. With no token and
     * allowNoToken false, it does nothing and leaves pendingAction unchanged.
     */
    private static void performPublish(PendingAction action, boolean allowNoToken) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            pendingAction = action;
            LoginManager.getInstance().logInWithReadPermissions(mContext,
                    Arrays.asList(PERMISSION_READ));
        } else if (allowNoToken) {
            pendingAction = action;
            handlePendingAction();
        }
    }

    /**
     * Looks up the Facebook app by package name; NameNotFoundException means it is not installed,
     * and the method returns false.
     */
    public static boolean checkFBExists(Context context) {

        try {
            context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
