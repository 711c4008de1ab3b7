/*
 * Writes a list of Process entries as a BPMN2 XMI document. createXmiFile opens the output file
 * and passes it to basicStructXml. basicStructXml writes the XML header, one Process root element
 * and its documentation line. It then calls inyectorFlowElements once per entry, in list order,
 * before closing the root tags. inyectorFlowElements turns each entry's numeric type into at most
 * one XML element, and all three methods share the one BufferedWriter that createXmiFile closes.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class Inyector {

    /**
     * Picks the element text by type code and writes it, or writes nothing. Codes below 35 add
     * attributes to the open flowElements prefix, and codes 35 and up replace the prefix with a
     * complete line. A code with no case, such as 0, 8, 27 or anything above 50, leaves the prefix
     * untouched, so the final check skips it. process is only read by the cases that add a name.
     */
    public void inyectorFlowElements(BufferedWriter xmlFile, int typeProcess, Process process) throws IOException {


        // This prefix also acts as the marker that no case matched, which the final check tests
        // for.
        String xml = "<flowElements ";

        switch (typeProcess) {
            case 1:
                xml = xml + "xsi:type=\"bpmn2:StartEvent\"";
                break;

            case 2:
                xml = xml + "xsi:type=\"bpmn2:EndEvent\"";
                break;

            case 3:
                xml = xml + "xsi:type=\"bpmn2:Task\" name=\"" + process.getName() + "\"";
                break;

            case 4:
                // Codes 4 and 5 are excluded by the final check, so this text is not written.
                xml = "		<laneSets/>\n";
                break;

            case 5:
                xml = "		<lane/>\n";
                break;

            case 6:
                xml = xml + "xsi:type=\"bpmn2:DataObjectReference\" name=\"" + process.getName() + "\"";
                break;

            case 7:
                xml = xml + "xsi:type=\"bpmn2:DataStoreReference\" name=\"" + process.getName() + "\"";
                break;

            case 9:
                xml = xml + "xsi:type=\"bpmn2:ExclusiveGateway\" name=\"" + process.getName() + "\"";
                break;

            case 10:
                xml = xml + "xsi:type=\"bpmn2:ParallelGateway\" name=\"" + process.getName() + "\"";
                break;

            case 11:
                xml = xml + "xsi:type=\"bpmn2:InclusiveGateway\" name=\"" + process.getName() + "\"";
                break;

            case 12:
                xml = xml + "xsi:type=\"bpmn2:SubProcess\" name=\"" + process.getName() + "\"";
                break;

            case 13:
                xml = xml + "xsi:type=\"bpmn2:AdHocSubProcess\" name=\"" + process.getName() + "\"";
                break;

            case 14:
                xml = xml + "xsi:type=\"bpmn2:BoundaryEvent\" name=\"" + process.getName() + "\"";
                break;

            case 15:
                xml = xml + "xsi:type=\"bpmn2:BusinessRuleTask\" name=\"" + process.getName() + "\"";
                break;

            case 16:
                xml = xml + "xsi:type=\"bpmn2:CallActivity\" name=\"" + process.getName() + "\"";
                break;

            case 17:
                xml = xml + "xsi:type=\"bpmn2:CallChoreography\" name=\"" + process.getName() + "\"";
                break;

            case 18:
                xml = xml + "xsi:type=\"bpmn2:ChoreographyTask\" name=\"" + process.getName() + "\"";
                break;

            case 19:
                xml = xml + "xsi:type=\"bpmn2:ComplexGateway\" name=\"" + process.getName() + "\"";
                break;

            case 20:
                xml = xml + "xsi:type=\"bpmn2:DataObject\" name=\"" + process.getName() + "\"";
                break;

            case 21:
                xml = xml + "xsi:type=\"bpmn2:EventBasedGateway\" name=\"" + process.getName() + "\"";
                break;

            case 22:
                xml = xml + "xsi:type=\"bpmn2:ImplicitThrowEvent\" name=\"" + process.getName() + "\"";
                break;

            case 23:
                xml = xml + "xsi:type=\"bpmn2:IntermediateCatchEvent\" name=\"" + process.getName() + "\"";
                break;

            case 24:
                xml = xml + "xsi:type=\"bpmn2:IntermediateThrowEvent\" name=\"" + process.getName() + "\"";
                break;

            case 25:
                xml = xml + "xsi:type=\"bpmn2:ManualTask\" name=\"" + process.getName() + "\"";
                break;

            case 26:
                xml = xml + "xsi:type=\"bpmn2:ReceiveTask\" name=\"" + process.getName() + "\"";
                break;

            case 28:
                xml = xml + "xsi:type=\"bpmn2:ScriptTask\" name=\"" + process.getName() + "\"";
                break;

            case 29:
                xml = xml + "xsi:type=\"bpmn2:SendTask\" name=\"" + process.getName() + "\"";
                break;

            case 31:
                xml = xml + "xsi:type=\"bpmn2:ServiceTask\" name=\"" + process.getName() + "\"";
                break;

            case 32:
                xml = xml + "xsi:type=\"bpmn2:SubChoreography\" name=\"" + process.getName() + "\"";
                break;

            case 33:
                xml = xml + "xsi:type=\"bpmn2:Transaction\" name=\"" + process.getName() + "\"";
                break;

            case 34:
                xml = xml + "xsi:type=\"bpmn2:UserTask\" name=\"" + process.getName() + "\"";
                break;

            // From here on each case builds a whole element with its own indentation and newline,
            // so the final step does not wrap it.
            case 35:
                xml = "		<extensionValues/>\n";
                break;

            case 36:
                xml = "		<ioSpecification/>\n";
                break;

            case 37:
                xml = "		<documentation text=\"\"/>\n";
                break;
            case 40:
                xml = "		<ioBinding/>\n";
                break;
            case 41:
                xml = "		<auditing/>\n";
                break;
            case 42:
                xml = "		<monitoring/>\n";
                break;
            case 43:
                xml = "		<properties/>\n";
                break;
            case 44:
                xml = "		<correlationSubscriptions/>\n";
                break;
            case 45:
                // Artifact and resource codes 45 to 50 give self-closing elements with no leading
                // tabs.
                xml = "<artifacts xsi:type=\"bpmn2:Association\" name=\"" + process.getName() + "\"/>\n";
                break;
            case 46:
                xml = "<artifacts xsi:type=\"bpmn2:Group\" name=\"" + process.getName() + "\"/>\n";
                break;
            case 47:
                xml = "<artifacts xsi:type=\"bpmn2:TextAnnotation\" name=\"" + process.getName() + "\"/>\n";
                break;
            case 48:
                xml = "<resources xsi:type=\"bpmn2:Performer\" name=\"" + process.getName() + "\"/>\n";
                break;
            case 49:
                xml = "<resources xsi:type=\"bpmn2:HumanPerformer\" name=\"" + process.getName() + "\"/>\n";
                break;
            case 50:
                xml = "<resources xsi:type=\"bpmn2:PotentialOwner\" name=\"" + process.getName() + "\"/>\n";
                break;
        }

        // Writes only when some case changed the text and the code is neither 4 nor 5.
        if (!xml.equals("<flowElements ") && typeProcess != 4 && typeProcess != 5) {
            // desde el 35 el xml ya es un elemento completo
            xml = typeProcess < 35 ? "\t\t" + xml + ">\n\t\t</flowElements>\n" : xml;
            xmlFile.write(xml);
        }
    }

    /**
     * The first failed write skips everything after it. The error is printed here rather than
     * thrown, so createXmiFile still goes on to close the file.
     */
    public void basicStructXml(BufferedWriter xmlFile, ArrayList<Process> processList) {

        try {
            xmlFile.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            xmlFile.write("<bpmn2:Definitions xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bpmn2=\"http://www.omg.org/spec/BPMN/20100524/MODEL-XMI\" name=\"\">\n");
            xmlFile.write("	<rootElements xsi:type=\"bpmn2:Process\" name=\"Process\">\n");
            xmlFile.write("		<documentation text=\"\"/>\n");

            // An empty list gives a Process root that holds only the documentation line.
            for (Process process : processList) {
                inyectorFlowElements(xmlFile, process.getType(), process);
            }

            xmlFile.write("	</rootElements>\n");
            xmlFile.write("</bpmn2:Definitions>\n");

        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();
        }

    }

    /**
     * The path is output + nameXmiFile + ".xmi" with no separator added, so output must end in
     * one. For example, "out/" and "model" give out/model.xmi. An existing file is overwritten.
     */
    public void createXmiFile(String nameXmiFile, ArrayList<Process> processList, String output) {

        try {

            // A new Process is built only to call ViewProcessList on the list before anything is
            // written.
            Process process = new Process(0, "");
            process.ViewProcessList(processList);

            BufferedWriter xmlFile = new BufferedWriter(new FileWriter(output + nameXmiFile + ".xmi"));
            basicStructXml(xmlFile, processList);
            // Closing flushes the buffered text to disk. It runs even after a write error, because
            // basicStructXml catches its own IOException.
            xmlFile.close();

        } catch (IOException e) {
            // Reached when the file cannot be opened or closed, and the error is not rethrown.
            System.out.println("An error occurred.");
            e.printStackTrace();
        }

    }

}
