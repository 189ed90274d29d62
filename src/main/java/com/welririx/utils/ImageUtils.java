/*
 * Loads images into views through three libraries, choosing one on each call. String and Uri loads
 * into a SimpleDraweeView always use Picasso without resizing. For other ImageViews the remote
 * configuration decides: Picasso capped at 2048×1600 when the provider code is "P" and the address
 * does not end in "gif", Glide as an animated GIF when it does, and Glide as a static image
 * otherwise. Resource-id loads make the same split without the GIF test, and loadGif is the only
 * Fresco path. Results reach ImageDownloadCallBack when a callback is given.
 */
package com.welririx.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welririx.R;
import com.welririx.models.RemoteConfiguration;
import com.welririx.preference.WelriRixPreference;

public class ImageUtils {
    /**
     * Tag for the exception messages logged in the Picasso failure callbacks; the URL log uses its
     * own tag.
     */
    private static final String TAG = "ImageUtils";

    /**
     * Setting the controller starts the Fresco load, and autoplay makes an animated image run as
     * soon as it arrives without the caller starting it.
     */
    public static void loadGif(SimpleDraweeView imageView, String url) {
        // An empty URL, as StringUtils.isEmpty judges it, returns before any library is touched,
        // so the view keeps what it already shows.
        if (StringUtils.isEmpty(url))
            return;

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }

    /**
     * Main URL loader: it logs the URL, then the view type and the remote image-provider code pick
     * the library, as traced in the branches below.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeHolder, boolean memoryCache, final ImageDownloadCallBack callBack) {
        if (StringUtils.isEmpty(url))
            return;

        MyLog.d("IMAGE_LOAD_URL", url);

        // A SimpleDraweeView is also an ImageView, so Picasso can draw into it directly. This
        // branch never resizes and ignores the image-provider setting.
        if (imageView instanceof SimpleDraweeView) {

            RequestCreator creator = Picasso.get().load(url);

            // With memoryCache false, NO_CACHE makes Picasso skip its memory-cache lookup, so the
            // image is decoded again even if a decoded copy is already held.
            if (!memoryCache)
                creator.memoryPolicy(MemoryPolicy.NO_CACHE);

            // A placeholder of 0 means none. Otherwise the same drawable shows while loading and
            // stays in place when the load fails.
            if (placeHolder != 0) {
                creator.placeholder(placeHolder);
                creator.error(placeHolder);
            }
            // Without a callback the plain into() is used. With one, Picasso's exception message
            // is logged and reduced to the argument-less onError.
            if (callBack != null)
                creator.into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        callBack.onSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        MyLog.d(TAG, e.getMessage());
                        callBack.onError();
                    }
                });
            else
                creator.into(imageView);

        } else {
            // The provider code is read from preferences on every load rather than kept in this
            // class.
            RemoteConfiguration remoteConfig = WelriRixPreference.getRemoteConfig();

            // The suffix test is case-insensitive and covers the whole string: "banner.GIF" counts
            // as a GIF, while "banner.gif?v=2" does not and takes the static-image route.
            boolean isGIF = url.toLowerCase().endsWith("gif");

            // Picasso handles only non-GIFs, so a GIF goes to Glide even when the provider is "P".
            // resize with onlyScaleDown shrinks images larger than 2048×1600 and leaves smaller
            // ones at their own size.
            if (remoteConfig.getImageProvider().equalsIgnoreCase("P") && !isGIF) {
                RequestCreator creator = Picasso.get().load(url).resize(2048, 1600).onlyScaleDown();

                if (!memoryCache)
                    creator.memoryPolicy(MemoryPolicy.NO_CACHE);

                if (placeHolder != 0) {
                    creator.placeholder(placeHolder);
                    creator.error(placeHolder);
                }
                if (callBack != null)
                    creator.into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            callBack.onSuccess();
                        }

                        @Override
                        public void onError(Exception e) {
                            MyLog.d(TAG, e.getMessage());
                            callBack.onError();
                        }
                    });
                else
                    creator.into(imageView);
            } else if (isGIF)
                loadGlideGif(context, imageView, Uri.parse(url), placeHolder, callBack);
            else
                loadGLideImage(context, imageView, Uri.parse(url), placeHolder, callBack);
        }
    }

    /**
     * Routes the same way as the String overload but has no empty check: the Uri goes straight to
     * the libraries.
     */
    public static void loadImage(Context context, ImageView imageView, Uri uri, int placeHolder, boolean memoryCache, final ImageDownloadCallBack callBack) {
        if (imageView instanceof SimpleDraweeView) {

            RequestCreator creator = Picasso.get().load(uri);

            if (!memoryCache)
                creator.memoryPolicy(MemoryPolicy.NO_CACHE);

            if (placeHolder != 0) {
                creator.placeholder(placeHolder);
                creator.error(placeHolder);
            }
            if (callBack != null)
                creator.into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        callBack.onSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        MyLog.d(TAG, e.getMessage());
                        callBack.onError();
                    }
                });
            else
                creator.into(imageView);

        } else {
            RemoteConfiguration remoteConfig = WelriRixPreference.getRemoteConfig();

            // The string form is used only for the GIF suffix test; the libraries still receive
            // the Uri itself.
            String url = uri.toString();
            boolean isGIF = url.toLowerCase().endsWith("gif");

            if (remoteConfig.getImageProvider().equalsIgnoreCase("P") && !isGIF) {
                RequestCreator creator = Picasso.get().load(uri)
                        .resize(2048, 1600)
                        .onlyScaleDown();
                if (!memoryCache)
                    creator.memoryPolicy(MemoryPolicy.NO_CACHE);

                if (placeHolder != 0) {
                    creator.placeholder(placeHolder);
                    creator.error(placeHolder);
                }
                if (callBack != null)
                    creator.into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            callBack.onSuccess();
                        }

                        @Override
                        public void onError(Exception e) {
                            MyLog.d(TAG, e.getMessage());
                            callBack.onError();
                        }
                    });
                else
                    creator.into(imageView);
            } else if (isGIF)
                loadGlideGif(context, imageView, uri, placeHolder, callBack);
            else
                loadGLideImage(context, imageView, uri, placeHolder, callBack);
        }
    }

    /**
     * Glide path for static images. The memoryCache flag does not reach this path, so Glide's own
     * caching applies. No error drawable is set, so on failure Glide shows the placeholder, if one
     * was given.
     */
    private static void loadGLideImage(Context context, ImageView imageView, Uri uri, int placeHolder, final ImageDownloadCallBack callBack) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(uri);
        if(placeHolder != 0){
            requestBuilder = requestBuilder.placeholder(placeHolder);
        }

        if(callBack != null){
            // Both listener methods return false, which leaves the event unconsumed. Glide
            // therefore still updates the view itself after the callback runs.
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    callBack.onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callBack.onSuccess();
                    return false;
                }
            }).into(imageView);
        } else {
            requestBuilder.into(imageView);
        }
    }

    /**
     * asGif forces GIF decoding so the drawable animates; this path is reached only for addresses
     * ending in "gif". Placeholder and listener handling match loadGLideImage.
     */
    private static void loadGlideGif(Context context, ImageView imageView, Uri uri, int placeHolder, final ImageDownloadCallBack callBack) {
        RequestBuilder<GifDrawable> requestBuilder = Glide.with(context)
                .asGif()
                .load(uri);
        if(placeHolder != 0) {
            requestBuilder = requestBuilder.placeholder(placeHolder);
        }
        if(callBack != null){
            requestBuilder.listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    callBack.onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    callBack.onSuccess();
                    return false;
                }
            }).into(imageView);
        } else {
            requestBuilder.into(imageView);
        }
    }

    /**
     * Loads a drawable resource by id. With no GIF test here, every resource goes through Picasso
     * when the provider is "P". Otherwise it uses an inline Glide request built like
     * loadGLideImage.
     */
    public static void loadImage(Context context, ImageView imageView, int resourceId, final int placeHolder, boolean memoryCache, final ImageDownloadCallBack callBack) {
        if (imageView instanceof SimpleDraweeView) {

            RequestCreator creator = Picasso.get().load(resourceId);

            if (!memoryCache)
                creator.memoryPolicy(MemoryPolicy.NO_CACHE);

            if (placeHolder != 0) {
                creator.placeholder(placeHolder);
                creator.error(placeHolder);
            }
            if (callBack != null)
                creator.into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        callBack.onSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        MyLog.d(TAG, e.getMessage());
                        callBack.onError();
                    }
                });
            else
                creator.into(imageView);

        } else {
            RemoteConfiguration remoteConfig = WelriRixPreference.getRemoteConfig();

            if (remoteConfig.getImageProvider().equalsIgnoreCase("P")) {
                RequestCreator creator = Picasso.get().load(resourceId)
                        .resize(2048, 1600)
                        .onlyScaleDown();
                if (!memoryCache)
                    creator.memoryPolicy(MemoryPolicy.NO_CACHE);

                if (placeHolder != 0) {
                    creator.placeholder(placeHolder);
                    creator.error(placeHolder);
                }
                if (callBack != null)
                    creator.into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            callBack.onSuccess();
                        }

                        @Override
                        public void onError(Exception e) {
                            MyLog.d(TAG, e.getMessage());
                            callBack.onError();
                        }
                    });
                else
                    creator.into(imageView);
            } else {
                // Same as loadGLideImage, but keyed on the resource id instead of a Uri;
                // memoryCache is likewise not applied here.
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(resourceId);
                if(placeHolder != 0) {
                    requestBuilder = requestBuilder.placeholder(placeHolder);
                }

                if(callBack != null){
                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            callBack.onError();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            callBack.onSuccess();
                            return false;
                        }
                    }).into(imageView);
                } else {
                    requestBuilder.into(imageView);
                }
            }
        }
    }

    /**
     * Fills the defaults: ic_placeholder as the placeholder, memory cache on and no callback.
     * Empty URLs still return early in the full overload.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url, R.drawable.ic_placeholder, true, null);
    }

    public static void loadImage(Context context, ImageView imageView, String url, boolean memoryCache, final ImageDownloadCallBack callBack) {
        loadImage(context, imageView, url, R.drawable.ic_placeholder, memoryCache, callBack);
    }

    public static void loadImage(Context context, ImageView imageView, Uri uri) {
        loadImage(context, imageView, uri, R.drawable.ic_placeholder, true, null);
    }

    /**
     * Resource-id shortcut with the same defaults: ic_placeholder, memory cache on and no
     * callback.
     */
    public static void loadImage(Context context, ImageView imageView, int resId) {
        loadImage(context, imageView, resId, R.drawable.ic_placeholder, true, null);
    }

    public static void loadImage(Context context, ImageView imageView, int resId, int placeHolder) {
        loadImage(context, imageView, resId, placeHolder, true, null);
    }

    /**
     * Outcome hook shared by every loader. It carries no image or exception, and the Glide paths
     * log nothing before calling onError.
     */
    public interface ImageDownloadCallBack {
        void onSuccess();

        void onError();
    }
}
