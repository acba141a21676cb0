package com.avoscloud.leanchatlib.base.ItemDecoration.divider.factories;

/**
 * The factory class to return tints for the divider
 */
public abstract class TintFactory {
  /**
   * Returns the tint to apply to the divider at position.
   */
  public abstract int tintForItem(int orientation, int position);

  /**
   * Gets a factory that returns one tint for all
   *
   * @param tint The tint to use
   * @return The factory
   */
  public static TintFactory getGeneralFactory(int tint) {
    // Creates a new instance on every call. The same tint is used whatever the orientation or
    // position.
    return new General(tint);
  }

  private static class General extends TintFactory {
    private final int tint;

    General(int tint) {
      this.tint = tint;
    }

    @Override
    public int tintForItem(int orientation, int position) {
      return tint;
    }
  }
}
