package c.d.b.g;

/** Stand-in for Firebase's ComponentFactory: builds a component from the container. */
public interface f_2 {
  Object a(e_2 container);
}
