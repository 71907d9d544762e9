/*
 * Names two cipher choices, AES and DES, each given an integer code.
 */
package app.protocol;

public enum CryptoAlgorithm {
	AES(0),
	DES(1);

	private CryptoAlgorithm(int code) {
	}
}
