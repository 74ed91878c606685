package c.d.b.l;

/** Stand-in for Firebase instance-id's store: the token handed out for this install. */
public final class w {
  public String token;
}
