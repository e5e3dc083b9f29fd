package com.garnorio.ccsdkbase;

/**
 * @noinspection ALL
 */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int lion_plugin_attr = 0x7f040508;
  }

  public static final class string {
    private string() {}

    public static final int lion_text_copy = 0x7f120461;

    public static final int lion_text_sdk_name = 0x7f120462;
  }

  public static final class xml {
    private xml() {}

    public static final int file_paths = 0x7f150000;
  }
}
