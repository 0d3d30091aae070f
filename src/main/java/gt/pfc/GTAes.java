/*
 * Encrypts strings with AES and returns Base64 text, and decrypts such text back into a string.
 * Both directions rebuild the same 16-byte key from the fixed string set in the constructor, so
 * desencriptar can only read what encriptar produced with that key.
 */
package gt.pfc;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import utils.Base64;

public class GTAes
{
 private static String ALGORITHM = "AES";
 private byte[] keyValue;
 public GTAes()
 {
	 String clave="YOUR_AES_KEY_16BYOUR_AES_KEY_16BYOUR_AES_KEY_16B";
  byte[] key =clave.getBytes();
  byte[] key2=new byte[16];
  // Only the first 16 bytes are kept, giving a 128-bit AES key; the string must encode to at least
  // 16 bytes or arraycopy throws.
  System.arraycopy(key, 0, key2, 0, 16);
  this.keyValue = key2;
 }
 public String encriptar(String valorEncriptar) throws Exception
 {
  Key clave = generarClave();
  // Plain "AES" leaves mode and padding to the provider's default, so both ends must use the same
  // provider to round-trip.
  Cipher c = Cipher.getInstance(ALGORITHM);
  c.init(Cipher.ENCRYPT_MODE, clave);
  // getBytes here and new String in desencriptar use the platform default charset, which both
  // sides must share.
  byte[] encValor =c.doFinal(valorEncriptar.getBytes());
  String valorEncriptado = Base64.encode(encValor);
  return valorEncriptado;
 }
 public String desencriptar(String valorEncriptado) throws Exception
 {
  Key clave = generarClave();
  Cipher c = Cipher.getInstance(ALGORITHM);
  c.init(Cipher.DECRYPT_MODE, clave);
  byte[] valorDecodificado = Base64.decode(valorEncriptado);
  byte[] decValor = c.doFinal(valorDecodificado);
  String valorDesencriptado = new String(decValor);
  return valorDesencriptado;
 }
 private Key generarClave() throws Exception
 {
  Key clave = new SecretKeySpec(this.keyValue, GTAes.ALGORITHM);
  return clave;
 }
}
