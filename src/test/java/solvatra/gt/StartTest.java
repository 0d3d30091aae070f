package solvatra.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** La pantalla de fichaje, la actualizacion, el menu, la configuracion y los sonidos. */
public class StartTest extends PruebaApp {

	private Start abrir() {
		// setup() takes Start through create, start and resume, so its version query has already
		// begun when this returns.
		return Robolectric.buildActivity(Start.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/** Espera a que termine la consulta de version que Start lanza al abrirse. */
	private void esperarVersion() {
		// This condition is true once no ProgressDialog ever shown is still on screen, and it is
		// true at once if Start never showed one.
		esperar(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog && d.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void sinServidorAbreLaPantallaDeFichaje() {
		// No server is started, so the version query fails; the screen must still open fully and
		// ask nothing about updates.
		activar(true);
		Start s = abrir();
		esperarVersion();
		assertFalse(s.isFinishing());
		assertEquals(View.VISIBLE, s.findViewById(R.id.boton_entrada).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.boton_salida).getVisibility());
		assertEquals("Entrada", ((TextView) s.findViewById(R.id.splash_TV_texto_entrada)).getText().toString());
		assertEquals("Salida", ((TextView) s.findViewById(R.id.splash_TV_texto_salida)).getText().toString());
		assertEquals(View.GONE, s.findViewById(R.id.BT_envio_pendientes).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.splash_LY_nfc_exclusivo).getVisibility());
		assertEquals("Menú", ((TextView) s.findViewById(R.id.Splash_TV_Menu)).getText().toString());
		assertTrue(hayToast(R.string.Toast_TFICH));
		assertNull(dialogo(R.string.mensaje_actualizacion));
	}

	@Test
	public void unaVersionNuevaSeDescargaYSeInstala() throws Exception {
		// The data file offers VERSION 1.91.00, above the version the app reports, so DameVersion
		// answers ACTUALIZA TRUE with a link to the server's /actualizacion/ path.
		arrancarServidor(DATOS);
		activar(true);
		Start s = abrir();
		esperar(() -> dialogo(R.string.mensaje_actualizacion) != null);
		dialogo(R.string.mensaje_actualizacion).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Start is left to finish before the install intent and the downloaded file are read.
		esperar(s::isFinishing);

		Intent instalar = siguiente();
		assertEquals(Intent.ACTION_VIEW, instalar.getAction());
		assertEquals("application/vnd.android.package-archive", instalar.getType());
		File apk = new File(app.getExternalFilesDir(null), "solvatra.apk");
		assertEquals(Uri.fromFile(apk), instalar.getData());
		// That path answers "Actualizacion ", the data file's VERSION and a newline, so these
		// bytes show that the whole body reached the file the install intent points at.
		assertEquals("Actualizacion 1.91.00\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void unaDescargaCortadaNoSeDaPorHecha() throws Exception {
		try (ServerSocket puerto = new ServerSocket(Integer.getInteger("http.proxyPort"))) {
			new Thread(() -> {
				try (Socket conexion = puerto.accept()) {
					// Content-Length promises 1000 bytes but only the 13 of "Actualizacion" are
					// sent, and the loop keeps the socket open, so the body stays 987 bytes short
					// until the app closes the connection.
					conexion.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nActualizacion".getBytes(StandardCharsets.US_ASCII));
					while (conexion.getInputStream().read() != -1) {
						// La descarga se queda a medias hasta que la app corta la conexion.
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}).start();
			prefs().edit().putString("link_actu_app", "http://actualizaciones.example/solvatra.apk").commit();
			// of_getEstado must report false, because the body received is shorter than its
			// declared length.
			assertFalse(new GTActualizacion(app).of_getEstado());
		}
	}

	@Test
	public void sinVersionNuevaNoPreguntaNada() throws Exception {
		Path datos = Files.createTempFile("datos", ".txt");
		// Only the exact text VERSION|1.91.00 is replaced, so with a data file that carries
		// another version this copy would still offer an update. With 1.90.00 the server is no
		// longer ahead of the app, and DameVersion answers ACTUALIZA FALSE.
		Files.write(datos, new String(Files.readAllBytes(Path.of(DATOS)), StandardCharsets.UTF_8)
				.replace("VERSION|1.91.00", "VERSION|1.90.00").getBytes(StandardCharsets.UTF_8));
		arrancarServidor(datos.toString());
		activar(true);
		abrir();
		esperarVersion();
		assertNull(dialogo(R.string.mensaje_actualizacion));
	}

	@Test
	public void elMenuAbreCadaOpcion() {
		activar(true);
		Start s = abrir();
		esperarVersion();
		s.findViewById(R.id.Splash_TV_Menu).performClick();
		// clickMenuItem takes item ids, not positions, which is why id 5 can be clicked in a menu
		// of 4 items.
		assertEquals(4, shadowOf(s).getOptionsMenu().size());

		shadowOf(s).clickMenuItem(5); // Acerca de
		// Each intent is read right after its click, which pairs it with the menu item that
		// started it.
		Intent web = siguiente();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.vendor.example/index.php/Contacto/49/0/", web.getDataString());
		shadowOf(s).clickMenuItem(3); // Configuracion
		assertEquals(PreferencesActivity.class.getName(), clase(siguiente()));
		shadowOf(s).clickMenuItem(4); // Envio
		assertEquals(Herramientas.class.getName(), clase(siguiente()));
		assertTrue(s.isFinishing());

		// This Start is already finishing, so Salir (id 1) is tried on a fresh instance.
		Start otra = abrir();
		shadowOf(otra).clickMenuItem(1); // Salir
		assertTrue(otra.isFinishing());
	}

	@Test
	public void laConfiguracionBloqueaLaLecturaQRMarcada() {
		PreferencesActivity p = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		CheckBoxPreference qr = (CheckBoxPreference) p.getPreferenceScreen().findPreference("preferences_decode_QR");
		for (String clave : new String[] { "preferences_play_sound", "preferences_ONLINE", "preferences_send_SW", "modo_NFC_exclusivo",
				"preferences_servicio_web", "preferences_mi_tlf", "preferences_cliente_install" }) {
			assertTrue(clave, p.getPreferenceScreen().findPreference(clave) != null);
		}
		// The QR preference starts checked and disabled and must be enabled again once it is
		// unchecked.
		assertTrue(qr.isChecked());
		assertFalse(qr.isEnabled());
		qr.setChecked(false);
		assertTrue(qr.isEnabled());
	}

	@Test
	public void suenaAlAbrirYAlFichar() throws Exception {
		List<DataSource> sonidos = new ArrayList<>();
		// The provider is asked about each data source a player is given, so the list keeps every
		// sound in order.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			sonidos.add(ds);
			return new ShadowMediaPlayer.MediaInfo();
		});
		arrancarServidor(DATOS);
		activar(true);
		prefs().edit().putBoolean("preferences_play_sound", true).commit();
		abrir();
		fichajeQR("0000000004", "CENTRO_123456", "E");
		esperar(() -> hayToast(R.string.Toast_fichaje_realizado));
		// With ONLINE off, the second clock-in is kept as pending, so it must play
		// fichaje_pendiente instead of fichaje.
		prefs().edit().putBoolean("preferences_ONLINE", false).commit();
		fichajeQR("0000000004", "CENTRO_123456", "S");
		esperar(() -> hayToast(R.string.Toast_fichaje_pendiente));

		List<DataSource> esperados = new ArrayList<>();
		for (int raw : new int[] { R.raw.seleccion, R.raw.fichaje, R.raw.fichaje_pendiente }) {
			esperados.add(DataSource.toDataSource(app, Uri.parse("android.resource://solvatra.gt/" + raw)));
		}
		// The lists must be exactly equal: the opening sound, then the online clock-in, then the
		// pending one, and no other sound.
		assertEquals(esperados, sonidos);
	}
}
