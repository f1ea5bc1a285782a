package com.zalleria.fleurenpoche;

public interface FleurScrollListener {
  /**
   * Gives the new scroll offsets with the previous ones.
   */
  public void scrollViewDidScroll(FleursScroll scrollView, int x, int y, int oldx, int oldy);
}
