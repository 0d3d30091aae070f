package utils;

// Base64 sobre el de Android: codifica sin saltos de línea y decodifica ambos formatos.
public class Base64 {

	public static String encode(byte[] datos) {
		return android.util.Base64.encodeToString(datos, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String datos) {
		return android.util.Base64.decode(datos, android.util.Base64.DEFAULT);
	}
}
