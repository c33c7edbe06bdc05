package m6world;

public class _Settings {
	/**
	 * Base address of the race server; the script names are appended to it. It points at this
	 * machine and can be changed before a race is joined.
	 */
	public static String HTTP_ADDRESS = "http://127.0.0.1:8080/";

	/**
	 * Connection timeout in ms.
	 */
	public static int HTTP_TIMEOUT = 5000;
}
