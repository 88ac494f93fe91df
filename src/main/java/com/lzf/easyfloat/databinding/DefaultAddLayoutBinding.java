/*
 * Binds the default_add_layout view tree to typed fields. Both inflate overloads create the views
 * and then pass the root to bind. bind looks up the image and the text child by id and wraps them
 * together with the root, which must be a DefaultAddView. A missing child makes bind throw,
 * whichever way the views were made.
 */
package com.lzf.easyfloat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lzf.easyfloat.R;
import com.lzf.easyfloat.widget.DefaultAddView;

import androidx.viewbinding.ViewBindings;

public final class DefaultAddLayoutBinding implements ViewBinding {
    @NonNull
    private final DefaultAddView rootView;

    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final TextView tvAdd;

    private DefaultAddLayoutBinding(@NonNull DefaultAddView rootView, @NonNull ImageView ivAdd,
            @NonNull TextView tvAdd) {
        this.rootView = rootView;
        this.ivAdd = ivAdd;
        this.tvAdd = tvAdd;
    }

    @Override
    @NonNull
    public DefaultAddView getRoot() {
        return rootView;
    }

    @NonNull
    public static DefaultAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DefaultAddLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attach set to false, so bind gets the layout's own root and
        // not the parent. The parent still supplies layout params. When attachToParent is true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.default_add_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DefaultAddLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still holding the id that was missing. ivAdd is
        // checked before tvAdd, so if both are absent the error names iv_add.
        missingId: {
            id = R.id.iv_add;
            ImageView ivAdd = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAdd == null) {
                break missingId;
            }
            id = R.id.tv_add;
            TextView tvAdd = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }
            // This cast throws ClassCastException if the root of the layout is not a
            // DefaultAddView.
            return new DefaultAddLayoutBinding((DefaultAddView) rootView, ivAdd, tvAdd);
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the full resource name of the first missing
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
