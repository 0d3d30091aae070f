package solvatra.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Las tareas que el servidor da tras un fichaje. */
public class TareasTest extends PruebaApp {

	@Before
	public void preparar() throws Exception {
		arrancarServidor(DATOS);
		activar(true);
	}

	/** Ficha como el usuario y deja terminar la descarga de tareas que abre Start. */
	private GTDonwloadTareasSimple descargar(String usuario, String modo) {
		fichajeQR(usuario, "CENTRO_123456", "E");
		esperar(() -> hayToast(R.string.Toast_fichaje_realizado));
		Intent descarga = siguiente();
		assertEquals(GTDonwloadTareasSimple.class.getName(), clase(descarga));
		assertEquals(modo, descarga.getStringExtra("modo"));
		GTDonwloadTareasSimple d = Robolectric.buildActivity(GTDonwloadTareasSimple.class, descarga).setup().get();
		// The download runs as its own activity, built from the intent Start sent; once it is
		// finishing, the next list activity can be read with siguiente().
		esperar(d::isFinishing);
		return d;
	}

	private GTTareasAvanzado listaDeComprobacion(String codigo, String id, String servicio) {
		descargar(codigo, "A");
		Intent intent = siguiente();
		assertEquals(GTTareasAvanzado.class.getName(), clase(intent));
		// The extras carry the ids the server returned with the clock-in, not the scanned code:
		// user 101 and service 5001 for code 0000000001.
		assertEquals(id, intent.getStringExtra("usuario"));
		assertEquals(servicio, intent.getStringExtra("IdServicio"));
		return Robolectric.buildActivity(GTTareasAvanzado.class, intent).setup().get();
	}

	@Test
	public void laListaDeComprobacionEnviaLoMarcadoYLasNotas() {
		GTTareasAvanzado t = listaDeComprobacion("0000000001", "101", "5001");
		// Chapter titles and tasks share one list. Array_Capitulos marks each row 1 for a chapter
		// and 0 for a task, so rows 0 and 2 are the chapters Aseo and Comida, and rows 1 and 3 are
		// their tasks.
		assertEquals(Arrays.asList("Aseo", "Ducha asistida", "Comida", "Preparar el desayuno"), t.Array_Tareas);
		assertEquals(Arrays.asList("1", "0", "1", "0"), t.Array_Capitulos);
		ListView lista = t.findViewById(R.id.tareas_LV_tareas);
		// getView with a null view builds a fresh row each time, so the ticks checked later must
		// come from the adapter's data and not from a reused view.
		View ducha = lista.getAdapter().getView(1, null, lista);
		assertEquals("Usar la silla de ducha", ((TextView) ducha.findViewById(R.id.tareas_check_item_TV_notas_coordinador)).getText().toString());
		ducha.findViewById(R.id.tareas_check_CB_check_item).performClick();

		lista.getAdapter().getView(3, null, lista).findViewById(R.id.tareas_check_item_IV_observaciones_auxiliar).performClick();
		AlertDialog notas = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) notas.findViewById(R.id.observaciones_ET_tarea)).setText("Llamar a la familia");
		notas.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar(() -> !notas.isShowing());

		t.findViewById(R.id.tareas_BT_aceptar).performClick();
		esperar(() -> hayToast(R.string.Tareas_Registradas));
		// The ticked task goes out as S with empty notes, and the annotated but unticked task goes
		// out as N with its note; the untouched rows, chapters included, are not sent.
		assertEquals(Arrays.asList("101|11|S|", "101|13|N|Llamar a la familia"), servidor.tareasRegistradas);
		assertTrue(t.isFinishing());
	}

	@Test
	public void cadaFilaMuestraSuMarcaAlRehacerse() {
		GTTareasAvanzado t = listaDeComprobacion("0000000005", "105", "5005");
		ListView lista = t.findViewById(R.id.tareas_LV_tareas);
		// Row 2 arrives already ticked from the server; unticking it and ticking row 1 must both
		// show in rows rebuilt afterwards.
		CheckBox hecha = lista.getAdapter().getView(2, null, lista).findViewById(R.id.tareas_check_CB_check_item);
		assertTrue(hecha.isChecked());
		hecha.performClick();
		CheckBox pendiente = lista.getAdapter().getView(1, null, lista).findViewById(R.id.tareas_check_CB_check_item);
		pendiente.performClick();
		assertFalse(((CheckBox) lista.getAdapter().getView(2, null, lista).findViewById(R.id.tareas_check_CB_check_item)).isChecked());
		assertTrue(((CheckBox) lista.getAdapter().getView(1, null, lista).findViewById(R.id.tareas_check_CB_check_item)).isChecked());

		t.findViewById(R.id.tareas_BT_aceptar).performClick();
		esperar(() -> hayToast(R.string.Tareas_Registradas));
		// Only row 1, id 52, is sent; the task unticked here is not sent as either S or N.
		assertEquals(Arrays.asList("105|52|S|"), servidor.tareasRegistradas);
	}

	@Test
	public void unSegundoEnvioNoRepiteLasTareas() throws Exception {
		GTTareasAvanzado t = listaDeComprobacion("0000000001", "101", "5001");
		ListView lista = t.findViewById(R.id.tareas_LV_tareas);
		lista.getAdapter().getView(1, null, lista).findViewById(R.id.tareas_check_CB_check_item).performClick();
		t.findViewById(R.id.tareas_BT_aceptar).performClick();
		// Cancelling the latest dialog leaves the list on screen, so the same ticks can be sent a
		// second time.
		ShadowDialog.getLatestDialog().cancel();
		registradas(1);
		t.findViewById(R.id.tareas_BT_aceptar).performClick();
		registradas(2);
		// The pause gives any extra send time to arrive, so the exact list proves that each press
		// sent the ticked task once.
		Thread.sleep(200);
		assertEquals(Arrays.asList("101|11|S|", "101|11|S|"), servidor.tareasRegistradas);
	}

	/** Espera, sin atender el hilo principal, a que el servidor tenga esas tareas registradas. */
	private void registradas(int n) throws InterruptedException {
		// This polls up to 400 times, 25 ms apart, about 10 seconds. If the count is not reached
		// it returns quietly and leaves the failure to the assertion that follows.
		for (int i = 0; i < 400 && servidor.tareasRegistradas.size() < n; i++) {
			Thread.sleep(25);
		}
	}

	@Test
	public void sinNadaMarcadoAvisaYCancelarPideConfirmacion() {
		GTTareasAvanzado t = listaDeComprobacion("0000000001", "101", "5001");
		t.findViewById(R.id.tareas_BT_aceptar).performClick();
		esperar(() -> dialogo(R.string.mensaje_no_tareas_marcadas) != null);
		dialogo(R.string.mensaje_no_tareas_marcadas).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		t.findViewById(R.id.tareas_BT_cancelar).performClick();
		esperar(() -> dialogo(R.string.mensaje_cerrar_tareas) != null);
		dialogo(R.string.mensaje_cerrar_tareas).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar(t::isFinishing);
		// Confirming the cancel closes the list without sending anything, even after the warning.
		assertTrue(servidor.tareasRegistradas.isEmpty());
	}

	@Test
	public void laListaSimpleMuestraLasTareasPorCapitulo() {
		descargar("0000000002", "S");
		Intent intent = siguiente();
		assertEquals(GTTareasSimple.class.getName(), clase(intent));
		GTTareasSimple t = Robolectric.buildActivity(GTTareasSimple.class, intent).setup().get();
		assertEquals(Arrays.asList("Compras", "Ir a la farmacia", "Limpieza", "Fregar el suelo"), t.Array_Tareas);
		ListView lista = t.findViewById(R.id.tareas_LV_tareas);
		View farmacia = lista.getAdapter().getView(1, null, lista);
		// The simple list shows the coordinator's note with the "Obvs. Coordinador: " prefix.
		assertEquals("Obvs. Coordinador: Receta en la mesa", ((TextView) farmacia.findViewById(R.id.tareas_item_notas_coordinador)).getText().toString());
		t.findViewById(R.id.tareas_BT_aceptar).performClick();
		assertTrue(t.isFinishing());
	}

	@Test
	public void unUsuarioSinTareasRecibeSuAviso() {
		descargar("0000000003", "A");
		// User 0000000003 gets no tasks from the server, so the download ends with the no-tasks
		// toast.
		assertTrue(hayToast(R.string.Toast_dialog_sin_tareas));
	}
}
