package com.zalleria.fleurenpoche;

public interface FleurScrollListener {
  /**
   * Gives the scroll offsets with the total content height and the screen height.
   */
  public void scrollViewDidScroll(FleursScroll scrollView, int x, int y, int hauteurtotale, int hauteurecran);
}
