package com.avoscloud.leanchatlib.base.itemDecoration;

/**
 * Even spacing between the cells of a vertical grid; with includeEdge also around its edges.
 */
public class GridSpacingItemDecoration extends GlueGridSpacingItemDecoration {

  public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
    super(spanCount, spacing, spacing, includeEdge);
  }
}
