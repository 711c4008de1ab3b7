/*
 * Tests that call Main.main directly in the same JVM with a file name and a mode, then check the
 * files written to the working-directory folders and the text captured from System.out. Before
 * each test, the listed folders are deleted and recreated, and the example files are copied in
 * from the project base directory. System.out is redirected into a buffer, and the real stream is
 * put back after each test. The last test checks InjectorMapping.assignType on its own, with no
 * files involved.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Los tests corren en target/scratch (workingDirectory de Surefire) con una copia de los ejemplos
public class MainTest {

    /**
     * Folders are relative to the working directory, and each is wiped before every test so output
     * from an earlier test can't satisfy a later assertion.
     */
    private static final String[] FOLDERS = {"InjectorInput", "InjectorOutput", "ExtractorInput", "ExtractorOutput", "injecExtInput", "FinalExtractor"};
    /**
     * Each path is read relative to basedir and written to the same relative path. Its folder must
     * be listed in FOLDERS, because Files.copy does not create parent directories.
     */
    private static final String[] EXAMPLES = {"InjectorInput/pedido.bpmn", "ExtractorInput/pedido.xmi", "injecExtInput/modelo.bpmn",
        "injecExtInput/extractorOutput.xmi", "FinalExtractor/modelo.bpmn", "FinalExtractor/modelo.xmi"};

    /**
     * Captured when the instance is built, before copyExamples swaps the stream, so restoreOut
     * gets the real console back.
     */
    private final PrintStream stdout = System.out;
    /**
     * Never reset within a test. JUnit 5 makes a new instance per test method by default, so each
     * test starts with an empty buffer.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeEach
    public void copyExamples() throws IOException {
        // Without the basedir property, Paths.get receives null and throws NullPointerException
        // before anything is copied.
        Path project = Paths.get(System.getProperty("basedir"));
        for (String folder : FOLDERS) {
            Path copy = Paths.get(folder);
            if (Files.exists(copy)) {
                // Reverse order puts children before their parents, e.g. InjectorInput/pedido.bpmn
                // before InjectorInput. Files are removed before their folder. The boolean results
                // of delete are ignored.
                try (Stream<Path> old = Files.walk(copy)) {
                    old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
            // Recreating the folders empty matters because Files.copy below throws
            // FileAlreadyExistsException if a target is still there.
            Files.createDirectories(copy);
        }
        for (String example : EXAMPLES) {
            Files.copy(project.resolve(example), Paths.get(example));
        }
        // Autoflush is on, and the charset matches the UTF-8 decode in run.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @AfterEach
    public void restoreOut() {
        System.setOut(stdout);
    }

    /**
     * Returns the whole buffer, not just this call's output. In mainGuidesTheUser, each contains
     * check also sees text printed by the earlier runs.
     */
    private String run(String... args) throws IOException {
        Main.main(args);
        return printed.toString("UTF-8");
    }

    private static String read(String file) throws IOException {
        return Files.readString(Paths.get(file));
    }

    /**
     * The -1 limit keeps trailing empty strings, so a match at the very end still counts: "a<x<x"
     * splits into ["a","",""], giving 3 - 1 = 2. Quote makes part a literal, not a regex.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void inyectorWritesAFlowElementPerElement() throws IOException {
        run("pedido.bpmn", "inyector");
        String xmi = read("InjectorOutput/pedido.xmi");
        assertTrue(xmi.contains("<flowElements xsi:type=\"bpmn2:Task\" name=\"Revisar pedido del cliente\">"), xmi);
        assertTrue(xmi.contains("<flowElements xsi:type=\"bpmn2:ExclusiveGateway\" name=\"Gateway_1m4c7bd\">"), xmi);
        assertTrue(xmi.contains("<flowElements xsi:type=\"bpmn2:UserTask\" name=\"Aprobar pedido\">"), xmi);
        assertTrue(xmi.contains("<flowElements xsi:type=\"bpmn2:DataStoreReference\" name=\"Base de pedidos\">"), xmi);
        assertEquals(4, count(xmi, "<flowElements "), xmi);
        // un name de una palabra seguido de atributos, un atributo con "dataObject" y un name vacio
        Files.writeString(Paths.get("InjectorInput/datos.bpmn"), read("InjectorInput/pedido.bpmn").replace("<bpmn:dataStoreReference",
            "<bpmn:dataObjectReference id=\"DataObjectReference_1\" name=\"Factura\" dataObjectRef=\"DataObject_1\" />\n<bpmn:task id=\"Activity_2\" name=\"\" />\n<bpmn:dataStoreReference"));
        // The datos.bpmn copy adds a data object reference and a task with an empty name to
        // pedido's four elements, so six flowElements are expected.
        run("datos.bpmn", "inyector");
        xmi = read("InjectorOutput/datos.xmi");
        assertTrue(xmi.contains("<flowElements xsi:type=\"bpmn2:DataObjectReference\" name=\"Factura\">"), xmi);
        assertTrue(xmi.contains("<flowElements xsi:type=\"bpmn2:Task\" name=\"\">"), xmi);
        assertEquals(6, count(xmi, "<flowElements "), xmi);
    }

    @Test
    public void extractorWritesAnElementAndAShapePerDslElement() throws IOException {
        run("pedido.xmi", "extractor");
        String bpmn = read("ExtractorOutput/pedido.bpmn");
        // Extracted names carry a trailing space, and the expected strings depend on it.
        assertTrue(bpmn.contains("<bpmn:task name=\"Revisar pedido del cliente \" id=\"Task_"), bpmn);
        assertTrue(bpmn.contains("<bpmn:exclusiveGateway name=\"Gateway_1m4c7bd \" id=\""), bpmn);
        assertTrue(bpmn.contains("<bpmn:userTask name=\"Aprobar pedido \" id=\""), bpmn);
        assertTrue(bpmn.contains("<bpmn:dataStoreReference name=\"Base de pedidos \" id=\""), bpmn);
        assertTrue(bpmn.contains("<bpmn:startEvent") && bpmn.contains("<bpmn:endEvent"), bpmn);
        assertEquals(6, count(bpmn, "<bpmndi:BPMNShape "), bpmn);
        // el xmi que escribe el inyector, con dos lanes cuyo name no es el ultimo atributo
        run("pedido.bpmn", "inyector");
        // Inserts two lanes just before the tab-indented closing rootElements line. If the
        // injector output did not contain that exact text, replace would change nothing and the
        // lane check would fail.
        Files.writeString(Paths.get("ExtractorInput/ronda.xmi"), read("InjectorOutput/pedido.xmi").replace("\t</rootElements>",
            "\t\t<lanes xsi:type=\"bpmn2:Lane\" name=\"Ventas\" id=\"Lane_1\"/>\n\t\t<lanes xsi:type=\"bpmn2:Lane\" name=\"\" id=\"Lane_2\"/>\n\t</rootElements>"));
        run("ronda.xmi", "extractor");
        bpmn = read("ExtractorOutput/ronda.bpmn");
        assertTrue(bpmn.contains("<bpmn:task name=\"Revisar pedido del cliente \"") && bpmn.contains("<bpmn:lane name=\"Ventas \""), bpmn);
    }

    @Test
    public void mainGuidesTheUser() throws IOException {
        assertTrue(run("pedido.bpmn").contains("Uso: java Main"));
        assertTrue(run("nada.bpmn", "inyector").contains("El archivo nada.bpmn no existe en la carpeta InjectorInput."));
        assertTrue(run("nada.xmi", "extractor").contains("El archivo nada.xmi no existe en la carpeta ExtractorInput."));
        assertTrue(run("pedido.bpmn", "otro").contains("Modo no reconocido."));
        // A missing input file must leave no output file behind.
        assertFalse(Files.exists(Paths.get("InjectorOutput/nada.xmi")));
    }

    @Test
    public void extractorInyectorAddsWhatTheModelLacks() throws IOException {
        // A second xmi in the same folder, with one name changed, lets the test check that each
        // written bpmn gets only its own processes.
        Files.writeString(Paths.get("injecExtInput/otro.xmi"), read("injecExtInput/extractorOutput.xmi").replace("Enviar factura", "Cobrar pedido"));
        String printedList = run("modelo.bpmn", "extractorinyector");
        // Each name is followed by the number printed after it. The double space in "Enviar
        // factura  3" is part of the expected text. Each string must appear exactly once in the
        // whole output.
        for (String process : new String[] {"Revisar pedido del cliente 3", "Gateway_1m4c7bd 9", "Aprobar pedido 34", "Base de pedidos 7", "Enviar factura  3"}) {
            assertEquals(1, count(printedList, process), printedList);
        }
        // cada .bpmn escrito tiene solo los procesos de su propio .xmi
        assertFalse(read("injecExtInput/extractorOutput.bpmn").contains("Cobrar pedido"));
        assertFalse(read("injecExtInput/otro.bpmn").contains("Enviar factura"));
    }

    @Test
    public void extractorFinalListsAddedAndDeletedProcesses() throws IOException {
        // The duplicate xmi makes every listed process print twice, as the counts of 2 below
        // expect.
        Files.copy(Paths.get("FinalExtractor/modelo.xmi"), Paths.get("FinalExtractor/otro.xmi"));
        String printedLists = run("modelo.bpmn", "extractorfinal");
        // indexOf finds the first headings, so added covers only the first xmi's list. deleted
        // runs to the end of the output and also includes the second xmi's lists.
        String added = printedLists.substring(printedLists.indexOf("Procesos agregados"), printedLists.indexOf("Procesos eliminados"));
        String deleted = printedLists.substring(printedLists.indexOf("Procesos eliminados"));
        assertTrue(added.contains("Enviar factura 3"), printedLists);
        assertTrue(deleted.contains("Base de pedidos 7"), printedLists);
        // Aprobar pedido is in neither list but must still be in the extracted bpmn.
        assertFalse(printedLists.contains("Aprobar pedido"), printedLists);
        // cada xmi tiene su propia lista
        assertEquals(2, count(printedLists, "Enviar factura 3"), printedLists);
        assertEquals(2, count(printedLists, "Base de pedidos 7"), printedLists);
        String bpmn = read("ExtractorOutput/modelo.bpmn");
        assertTrue(bpmn.contains("name=\"Enviar factura \"") && bpmn.contains("name=\"Aprobar pedido \""), bpmn);
    }

    @Test
    public void assignTypeTellsApartNamesThatContainOthers() {
        InjectorMapping mapping = new InjectorMapping();
        // Each pair shares a prefix (laneSet/lane, dataObjectReference/dataObject, userTask/task),
        // so the longer tag must not be matched as the shorter one.
        assertEquals(4, mapping.assignType("<bpmn:laneSet"));
        assertEquals(5, mapping.assignType("<bpmn:lane"));
        assertEquals(6, mapping.assignType("<bpmn:dataObjectReference"));
        assertEquals(20, mapping.assignType("<bpmn:dataObject"));
        assertEquals(34, mapping.assignType("<bpmn:userTask"));
        assertEquals(3, mapping.assignType("<bpmn:task"));
    }
}
