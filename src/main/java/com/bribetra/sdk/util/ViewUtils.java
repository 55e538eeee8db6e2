/*
 * Depth-first, pre-order walk over a view tree.
 */
package com.bribetra.sdk.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

  /**
   * Visits the group itself, then every view below it.
   */
  public static void forEachView(ViewGroup viewGroup, ViewVisitor visitor) {
    visitor.visit(viewGroup);
    // Leaves are visited directly and nested groups recurse, so each group is visited before its
    // own children, in child index order.
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View child = viewGroup.getChildAt(i);
      if (child instanceof ViewGroup) {
        forEachView((ViewGroup) child, visitor);
      } else {
        visitor.visit(child);
      }
    }
  }

  public interface ViewVisitor {

    void visit(View view);
  }
}
