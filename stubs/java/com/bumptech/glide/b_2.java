// Stands for com.bumptech.glide.Glide, RequestManager and RequestBuilder under the short names the app calls; real Glide does the work.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

public class b_2 {
    private final RequestManager manager;

    private b_2(RequestManager manager) {
        this.manager = manager;
    }

    /** Glide.with(view) */
    public static b_2 u(View view) {
        return new b_2(Glide.with(view));
    }

    /** load(Bitmap) */
    public Request s(Bitmap bitmap) {
        return new Request(manager.load(bitmap));
    }

    /** load(String url) */
    public Request u(String url) {
        return new Request(manager.load(url));
    }

    /** load(Uri) */
    public Request t(Uri uri) {
        return new Request(manager.load(uri));
    }

    public static class Request {
        private final RequestBuilder<Drawable> builder;

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        /** circleCrop */
        public Request c() {
            return new Request(builder.circleCrop());
        }

        /** into */
        public void w0(ImageView view) {
            builder.into(view);
        }
    }
}
