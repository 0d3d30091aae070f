/*
 * Robolectric tests for clocking in by QR and NFC, keeping entries pending when they cannot be
 * sent, and sending them later. imagen draws a QR code into a synthetic camera frame, and etiqueta
 * builds a mock NFC tag. Most tests set the device up through PruebaApp.activar(online) and open
 * Start through fichajeQR as the QR reader would. They check the outcome three ways: through
 * toasts and dialogs, through the stub server's list of received clock-ins as pipe-separated
 * strings, and through manageBD's sent, total and pending counts.
 */
package solvatra.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import gt.databases.manageBD;
import gt.pfc.GTAes;

/** Fichar por QR y por NFC, guardar pendientes y enviarlos. */
public class FichajeTest extends PruebaApp {

	/**
	 * Used only to read counts from the database that Start and Herramientas write through app.
	 */
	private final manageBD bd = new manageBD();

	/** Una imagen de la camara (NV21, 640x480) con el codigo QR del texto. */
	private byte[] imagen(String texto) throws Exception {
		// The 400x400 matrix is placed at x offset 120 and y offset 40, centring it in 640x480:
		// (640-400)/2=120 and (480-400)/2=40.
		BitMatrix qr = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 400, 400);
		// NV21 for 640x480 is 640*480*3/2 = 460800 bytes: 307200 luminance bytes, then 153600
		// chroma bytes.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		// White background, so only the dark modules need writing.
		Arrays.fill(nv21, (byte) 255);
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 400; x++) {
				if (qr.get(x, y)) {
					// Example: module (0,0) lands at (0+40)*640+0+120 = 25720 in the luminance
					// plane.
					nv21[(y + 40) * 640 + x + 120] = 0;
				}
			}
		}
		// The chroma half is set to 128 after drawing, so no colour is added to the frame; the
		// decoder reads only the luminance plane.
		Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
		return nv21;
	}

	private Tag etiqueta(byte... id) {
		// The id bytes become the tag id. The test below shows Start writing the id 04 11 22 33 44
		// as "0411223344".
		return Tag.createMockTag(id, new int[] { 1 }, new Bundle[] { new Bundle() }, 0L);
	}

	@Test
	public void elLectorQRAbreStartConElFichaje() throws Exception {
		activar(true);
		Start s = Robolectric.buildActivity(Start.class).setup().get();
		// The entry button opens the QR reader with inout "E".
		s.findViewById(R.id.boton_entrada).performClick();
		Intent captura = siguiente();
		assertEquals(CaptureActivity.class.getName(), clase(captura));
		assertEquals("E", captura.getStringExtra("inout"));

		CaptureActivity lector = Robolectric.buildActivity(CaptureActivity.class, captura).setup().get();
		// A blank frame holds no code, so no activity is started.
		shadowOf(lector.camara).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		assertEquals(null, siguiente());
		// The QR carries the GTAes-encrypted text; DecodeFichaje inside CaptureActivity recovers
		// the user and company from it.
		shadowOf(lector.camara).invokePreviewCallback(imagen(new GTAes().encriptar("GT|0000000004|QR|CENTRO_123456")));
		Intent fichaje = siguiente();
		assertEquals(Start.class.getName(), clase(fichaje));
		assertEquals("QR", fichaje.getStringExtra("modo"));
		assertEquals("0000000004", fichaje.getStringExtra("usuario"));
		assertEquals("CENTRO_123456", fichaje.getStringExtra("empresa"));
		assertEquals("E", fichaje.getStringExtra("inout"));
		assertTrue(lector.isFinishing());
	}

	@Test
	public void elFichajeQREnLineaSeRegistraUnaVez() throws Exception {
		arrancarServidor(DATOS);
		activar(true);
		Start s = fichajeQR("0000000004", "centro_123456", "E");
		esperar(() -> hayToast(R.string.Toast_fichaje_realizado));
		assertTrue(s.isFinishing());
		assertEquals(1, servidor.fichajes.size());
		// The fifth field is "O" for a clock-in sent at once and "B" for one sent later from the
		// pending list.
		assertTrue(servidor.fichajes.get(0), servidor.fichajes.get(0).startsWith("CENTRO_123456|USUARI|0000000004|E|O|QR|"));
		assertTrue(servidor.fichajes.get(0).endsWith("|600111222"));
		assertEquals(1, bd.of_getEnviados(app));

		fichajeQR("0000000004", "CENTRO_123456", "E");
		esperar(() -> hayToast(R.string.Toast_fichaje_repetido));
		assertEquals(1, servidor.fichajes.size());
		assertEquals(1, bd.of_getTotal(app));
	}

	@Test
	public void unQRDeOtraEmpresaNoFicha() {
		activar(true);
		fichajeQR("0000000009", "OTRA_654321", "E");
		esperar(() -> dialogo(R.string.QR_no_empresa) != null);
		assertEquals(0, bd.of_getTotal(app));
	}

	@Test
	public void unaEtiquetaNFCAbreStartYFicha() throws Exception {
		// A tag in the launching intent plus the exit button sends type "S" with mode "NFC" and
		// the tag id as the user.
		arrancarServidor(DATOS);
		activar(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, etiqueta((byte) 0x04, (byte) 0x11, (byte) 0x22, (byte) 0x33, (byte) 0x44));
		Start s = Robolectric.buildActivity(Start.class, intent).setup().get();
		s.findViewById(R.id.boton_salida).performClick();
		esperar(() -> hayToast(R.string.Toast_fichaje_realizado));
		assertTrue(servidor.fichajes.get(0), servidor.fichajes.get(0).startsWith("CENTRO_123456|REFNFC|0411223344|S|O|NFC|"));
	}

	@Test
	public void enModoSoloNFCLaEtiquetaMuestraLosBotones() {
		activar(false);
		prefs().edit().putBoolean("modo_NFC_exclusivo", true).commit();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		ActivityController<Start> c = Robolectric.buildActivity(Start.class).setup();
		Start s = c.get();
		assertEquals(View.VISIBLE, s.findViewById(R.id.splash_LY_nfc_exclusivo).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.boton_entrada).getVisibility());

		c.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, etiqueta((byte) 0x0A, (byte) 0xBC)));
		assertEquals(View.GONE, s.findViewById(R.id.splash_LY_nfc_exclusivo).getVisibility());
		s.findViewById(R.id.boton_entrada).performClick();
		esperar(() -> hayToast(R.string.Toast_fichaje_pendiente));
		assertEquals(1, bd.of_getPendientes(app));

		ActivityController<Start> sinNdef = Robolectric.buildActivity(Start.class).setup();
		sinNdef.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, etiqueta((byte) 0x0B)));
		assertEquals(View.GONE, sinNdef.get().findViewById(R.id.splash_LY_nfc_exclusivo).getVisibility());
	}

	@Test
	public void sinLineaElFichajeQuedaPendiente() {
		// Offline, the entry is stored as pending, and a later Start shows the pending button with
		// the count as its text.
		activar(false);
		fichajeQR("0000000004", "CENTRO_123456", "E");
		esperar(() -> hayToast(R.string.Toast_fichaje_pendiente));
		assertEquals(1, bd.of_getPendientes(app));

		Start s = Robolectric.buildActivity(Start.class).setup().get();
		Button pendientes = s.findViewById(R.id.BT_envio_pendientes);
		assertEquals(View.VISIBLE, pendientes.getVisibility());
		assertEquals("1", pendientes.getText().toString());
	}

	@Test
	public void elServidorRechazaAUnUsuarioDesconocido() throws Exception {
		arrancarServidor(DATOS);
		activar(true);
		fichajeQR("0000000077", "CENTRO_123456", "E");
		esperar(() -> toast() != null && toast().endsWith(app.getString(R.string.Toast_fichaje_pendiente)));
		assertEquals("Usuario desconocido: 0000000077 " + app.getString(R.string.Toast_fichaje_pendiente), toast());
		assertEquals(1, bd.of_getPendientes(app));
	}

	@Test
	public void losPendientesSeEnvianDesdeElBotonYDesdeHerramientas() throws Exception {
		activar(false);
		fichajeQR("0000000004", "CENTRO_123456", "E");
		esperar(() -> hayToast(R.string.Toast_fichaje_pendiente));
		arrancarServidor(DATOS);

		Start s = Robolectric.buildActivity(Start.class).setup().get();
		s.findViewById(R.id.BT_envio_pendientes).performClick();
		esperar(() -> hayToast(R.string.Toast_pendientes_enviados));
		assertEquals(View.GONE, s.findViewById(R.id.BT_envio_pendientes).getVisibility());
		assertTrue(servidor.fichajes.get(0), servidor.fichajes.get(0).startsWith("CENTRO_123456|USUARI|0000000004|E|B|QR|"));
		assertEquals(0, bd.of_getPendientes(app));

		fichajeQR("0000000004", "CENTRO_123456", "S");
		// This waits on the database instead of a toast because the pending toast text is the same
		// as the one already shown.
		esperar(() -> bd.of_getPendientes(app) == 1);
		Herramientas h = Robolectric.buildActivity(Herramientas.class).setup().get();
		ListView menu = h.findViewById(R.id.herramientas_LI_menu);
		menu.performItemClick(null, 0, 0);
		esperar(() -> dialogo(R.string.herramientas_entrega_fichajes) != null);
		assertEquals(2, servidor.fichajes.size());
		assertTrue(servidor.fichajes.get(1), servidor.fichajes.get(1).startsWith("CENTRO_123456|USUARI|0000000004|S|B|QR|"));
		assertEquals(0, bd.of_getPendientes(app));
	}

	@Test
	public void sinServidorLosPendientesSiguenPendientes() {
		activar(true);
		fichajeQR("0000000004", "CENTRO_123456", "E");
		esperar(() -> hayToast(R.string.Toast_fichaje_pendiente));

		Start s = Robolectric.buildActivity(Start.class).setup().get();
		s.findViewById(R.id.BT_envio_pendientes).performClick();
		esperar(() -> hayToast(R.string.Toast_error_pendientes));
		assertEquals(View.VISIBLE, s.findViewById(R.id.BT_envio_pendientes).getVisibility());

		Herramientas h = Robolectric.buildActivity(Herramientas.class).setup().get();
		((ListView) h.findViewById(R.id.herramientas_LI_menu)).performItemClick(null, 0, 0);
		String quedan = app.getString(R.string.herramientas_error_entrega_fichajes_parte1) + 1 + app.getString(R.string.herramientas_error_entrega_fichajes_parte2);
		esperar(() -> dialogo(quedan) != null);
		assertEquals(1, bd.of_getPendientes(app));
	}
}
