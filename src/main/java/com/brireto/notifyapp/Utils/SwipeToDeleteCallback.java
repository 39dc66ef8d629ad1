/*
 * Draws a delete backdrop under a row while it slides left. The red fill covers exactly the strip
 * the row has uncovered, and the icon is centred vertically and inset from the right edge by that
 * same margin. The row itself is drawn afterwards by the superclass.
 */
package com.brireto.notifyapp.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brireto.notifyapp.R;

/**
 * Lets a row be swiped left, with no drag, and draws a red background with a delete icon under it
 * while it moves. What a swipe does is left to the subclass's onSwiped.
 */
public abstract class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    private final ColorDrawable background;
    private final Drawable deleteIcon;

    public SwipeToDeleteCallback(Context context) {
        // No drag directions, and a left swipe only.
        super(0, ItemTouchHelper.LEFT);
        background = new ColorDrawable(ContextCompat.getColor(context, R.color.deleteRed));
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        // dX is negative only while the row moves left; at rest, nothing extra is drawn.
        if (dX < 0) {
            // Example: a row ending at x=480 and swiped by dX=-120 gets red from x=360 to 480.
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            background.draw(c);
            // Example: a 120 px row and a 48 px icon give a margin of 36, used both above the icon
            // and to its right.
            int margin = (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
            int top = itemView.getTop() + margin;
            deleteIcon.setBounds(itemView.getRight() - margin - deleteIcon.getIntrinsicWidth(), top,
                    itemView.getRight() - margin, top + deleteIcon.getIntrinsicHeight());
            deleteIcon.draw(c);
        }
        // Called after the backdrop, so the moving row is painted over it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
