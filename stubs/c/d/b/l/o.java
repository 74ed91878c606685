/*
 * Holds only a token, unlike Firebase's InstanceIdResult, which also carries an ID.
 */
package c.d.b.l;

/** Stand-in for Firebase's InstanceIdResult. */
public final class o {
  private final String token;

  public o(String token) {
    this.token = token;
  }

  public String a() {
    return token;
  }
}
