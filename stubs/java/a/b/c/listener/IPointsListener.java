// Stand-in for a.b.c.listener.IPointsListener of the (obfuscated) offer-wall SDK: told when the
// user's points balance on the wall changes.
package a.b.c.listener;

public interface IPointsListener {

    void onPointBalanceChange(int pointsBalance);
}
