/*
 * Yields a ServiceImplementation taken as the first element of an iterator wrapped as a Kotlin
 * sequence; a shared factory instance sits in the nested holder.
 */
package ads.registry;

import app.setup.ServiceImplementation;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class ServiceIteratorProvider implements dagger.internal.Factory<ServiceImplementation> {
  @Override
  public ServiceImplementation get() {
    Iterator<ServiceImplementation> iterator;
    try {
      iterator = Arrays.asList(new ServiceImplementation[0]).iterator();
    } catch (Throwable e) {
      throw new ServiceConfigurationError(e.getMessage(), e);
    }

    // first implementation found by the service iterator
    return (ServiceImplementation) kotlin.sequences.SequencesKt.first(kotlin.sequences.SequencesKt.asSequence(iterator));
  }

  public static final class ServiceIteratorProviderHolder {
    public static final ServiceIteratorProvider instance = new ServiceIteratorProvider();
  }
}
