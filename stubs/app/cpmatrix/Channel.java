/*
 * Stand-in for the ad-mediation library (app.cpmatrix, also known as com.admatrix): its ad
 * networks. A priority list names them in lower case, comma-separated ("dfp,fan,gad").
 */
package app.cpmatrix;

public enum Channel {
    GAD, DFP, FAN, MVT, YM
}
