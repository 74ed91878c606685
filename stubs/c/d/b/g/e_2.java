package c.d.b.g;

/** Stand-in for Firebase's ComponentContainer. */
public interface e_2 {
}
