/*
 * Stand-in for the ad-mediation library: what every ad request reports of its load.
 */
package app.cpmatrix;

public interface MatrixAdListener<A> {

    void onAdLoaded(A ad);

    void onAdFailedToLoad(A ad, Channel channel, String errorMessage, int errorCode);
}
