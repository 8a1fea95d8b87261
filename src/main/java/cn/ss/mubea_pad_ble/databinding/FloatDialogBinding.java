/*
 * Binds the floating dialog layout and exposes its ConstraintLayout root and two ImageViews. bind
 * looks up iv_book and then iv_close and throws a NullPointerException naming the first one it
 * cannot find. Both inflate overloads end in bind, so every instance holds two non-null views.
 */
package cn.ss.mubea_pad_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.ss.mubea_pad_ble.R;

public final class FloatDialogBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Non-null by construction, because bind returns an instance only after both lookups succeed.
     */
    @NonNull
    public final ImageView ivBook;

    @NonNull
    public final ImageView ivClose;

    private FloatDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBook,
            @NonNull ImageView ivClose) {
        this.rootView = rootView;
        this.ivBook = ivBook;
        this.ivClose = ivClose;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FloatDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloatDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; attachment is done by the explicit addView, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.float_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId:
        {
            // id is set before each lookup so that the code after the block can report which view
            // was missing.
            id = R.id.iv_book;
            ImageView ivBook = rootView.findViewById(id);
            if (ivBook == null) {
                break missingId;
            }

            // Only reached once iv_book was found; if iv_close is missing, id now holds its id for
            // the exception.
            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a float_dialog root of another type throws
            // ClassCastException here.
            return new FloatDialogBinding((ConstraintLayout) rootView, ivBook, ivClose);
        }
        // getResourceName expands the numeric id into its full name, so a missing close icon is
        // reported as ending in id/iv_close.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
