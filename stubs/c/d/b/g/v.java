package c.d.b.g;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for Firebase's component runtime: a container of the given components. */
public final class v implements e_2 {
  private final Collection<?> components;

  public v(Collection<?> components) {
    this.components = components;
  }

  /** The components that are instances of type. */
  public <T> Set<T> c(Class<T> type) {
    Set<T> found = new HashSet<>();
    for (Object component : components) {
      if (type.isInstance(component)) {
        found.add(type.cast(component));
      }
    }
    return found;
  }
}
