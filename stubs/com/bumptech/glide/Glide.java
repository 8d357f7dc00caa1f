/*
 * Stand-in for the Glide image loader's entry point (an outside library). with(...) gives a loader
 * for a context or fragment; load(model) starts a request for a resource id, Uri or byte array,
 * finished by RequestBuilder.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class Glide {
    public final Context context;

    public Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public static Glide with(Fragment fragment) {
        return new Glide(fragment.getContext());
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(context, model);
    }
}
