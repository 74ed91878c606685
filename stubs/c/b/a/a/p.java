package c.b.a.a;

/** Stand-in for Play Billing's fixed results. */
public final class p {
  public static final f_2 k = new f_2(0);
  public static final f_2 b = new f_2(-2);
  public static final f_2 l = new f_2(-1);
  public static final f_2 c_4 = new f_2(3);
  public static final f_2 d = new f_2(5);
  public static final f_2 g = new f_2(5);
  public static final f_2 i = new f_2(5);
  /** A call that got no answer in time. */
  static final f_2 timeout = new f_2(-3);
}
