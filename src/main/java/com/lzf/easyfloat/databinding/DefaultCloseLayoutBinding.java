/*
 * Binds the default_close_layout view tree to typed fields for the delete icon and its label. Both
 * inflate paths inflate the layout and then pass its root to bind. bind finds the two children by
 * id and pairs them with the root, which is cast to DefaultCloseView. If either child is absent,
 * bind throws.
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
import com.lzf.easyfloat.widget.DefaultCloseView;

import androidx.viewbinding.ViewBindings;

public final class DefaultCloseLayoutBinding implements ViewBinding {
    @NonNull
    private final DefaultCloseView rootView;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final TextView tvDelete;

    private DefaultCloseLayoutBinding(@NonNull DefaultCloseView rootView, @NonNull ImageView ivDelete,
            @NonNull TextView tvDelete) {
        this.rootView = rootView;
        this.ivDelete = ivDelete;
        this.tvDelete = tvDelete;
    }

    @Override
    @NonNull
    public DefaultCloseView getRoot() {
        return rootView;
    }

    @NonNull
    public static DefaultCloseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DefaultCloseLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching keeps the returned view as the layout root that bind
        // expects. Adding it to the parent is done in a separate step, and that step needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.default_close_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DefaultCloseLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block exits with id set to whichever lookup failed first. ivDelete is
        // checked before tvDelete, so if both are gone the error reports iv_delete.
        missingId: {
            id = R.id.iv_delete;
            ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }
            id = R.id.tv_delete;
            TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }
            // Casting the root fails with ClassCastException if the layout's root element is some
            // other view type.
            return new DefaultCloseLayoutBinding((DefaultCloseView) rootView, ivDelete, tvDelete);
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        // The exception carries the resource name of the first id that was not found, appended to
        // the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
