package app.networking;

import gp.b_2;
import gp.c_2;
import gp.e_2;

public final class ServiceFactory implements c_2<MoshiJsonSerializer> {
  public final e_2 source;

  public ServiceFactory(e_2 source) {
    this.source = source;
  }

  @Override
  public MoshiJsonSerializer get() {
      fp.a_2 applicationProvider = b_2.b(source);
    return new MoshiJsonSerializer(applicationProvider);
  }
}
