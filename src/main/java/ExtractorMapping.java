/*
 * Reads an XMI model line by line and turns each element tagged with xsi:type into a Process. Each
 * Process carries a numeric type code and a label made of its name attribute plus an "idok" id
 * built from the element type and a random number. The collected list is handed to
 * Extractor.createBpmnFile. xmiRead drives the scan, processExtractor finds the xsi:type tokens,
 * typeProcessXmi maps each type to a code, and nameProcess with extractorLargeName rebuild quoted
 * names that the space split broke apart. Results accumulate in xmiProcess, which extractor clears
 * after each file and ExtractorMappingFinal reads directly after calling xmiRead.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class ExtractorMapping {
	
	/**
	 * Exclusive upper bound of the random id suffix, so suffixes run from 0 to 9999.
	 */
	private int limitProcess = 10000;
	private Random rand = new Random();
	/**
	 * Collects every recognized element across all processExtractor calls; xmiRead never clears
	 * it, so extractor resets it after each file.
	 */
	ArrayList<Process> xmiProcess = new ArrayList<Process>();
	
	/*Funcion que compara lineas del xmi que se encuentran separadas por = 
	 * sin embargo en un mismo argunmento contienen mas de un termino separado por espacios
	 * Ejemplo : xsi:type="bpmn2:Task" id="_PVupEA9MEeaQYMcGmzPk8A" name="Revisión de las Deliberaciones de la Comisión " , como se puede observar el nombre id="........." contiene espacion por lo que el arreglo se parte en nodos
	 * por lo que el nombre se contruye de la siguiente forma
	 * name="Revisión" + " " + de + " " + de + " " + la + " " + Comisión + " "
	 * lo que se hace es desde la primera palabra hasta la ultima que contenga el split por '"' al final de la palabra retornar esa concatenacion que seria el valor total real del nombre del proceso*/
	
	public String extractorLargeName(int pos, String[] splitXmlLine) {
		// Limit -1 keeps the trailing empty piece, so a fully quoted token like name="Alta" splits
		// into three parts ("name=", "Alta", "") and the loop below is skipped. The token must
		// contain a quote, because index 1 is read.
		String[] removeQuotationMarks = splitXmlLine[pos].split("\"", -1);
		String nameProcess = removeQuotationMarks[1];
		// el anterior name contiene la primera palabra, ahora se agrega el flujo que continua con las demas palabras
		// si el name no se cerro en la primera palabra
		for(int i=pos+1; removeQuotationMarks.length<3 && i<splitXmlLine.length; i++) {
			nameProcess+= (" " + splitXmlLine[i]);
		}
		// Everything from the first quote of the joined text onward is dropped; tokens
		// name="Revisión, de, las", id="x" join to Revisión de las" id="x", whose first piece is
		// "Revisión de las".
		removeQuotationMarks = nameProcess.split("\"");
		
		return removeQuotationMarks[0];
	}
	
	public String nameProcess(String[] splitXmlLine) {
		
		for(int i=0; i<splitXmlLine.length; i++) {
			// The match uses contains, so the first token holding "name" anywhere in its text is
			// taken as the name attribute.
			if(splitXmlLine[i].contains("name")) {
				return extractorLargeName(i, splitXmlLine);
			}
		}
		
		// With no such token the label later starts with a bare space before the id.
		return "";
	}
	
	public String extractId(String xmlLine, String[] splitXmlLine) {
		
		// Splitting the whole line makes piece 1 the text between the first and second '='. For <e
		// xsi:type="bpmn2:Task" id="_a", that piece is "bpmn2:Task" id. After the ':' split it
		// becomes Task" id, and removing quotes and turning spaces into underscores gives Task_id.
		// The result is "idok Task_id_" plus the random number. ExtractorMappingFinal.nameProcess
		// splits on "idok" to recover the bare name.
		String typeprocess[] = xmlLine.split("=");
		
		if(typeprocess.length>0) {
			typeprocess = typeprocess[1].split(":");
			return "idok " + (typeprocess[1].replace("\"", "").replace(" ", "_").concat("_")).concat(Integer.toString(rand.nextInt(limitProcess)));
		
		}else {
			return "notid id=\"" + (typeprocess[1].replace("\"", "").replace(" ", "_").concat("_")).concat(Integer.toString(rand.nextInt(limitProcess))) + "\"";
		}

	}

	public Process typeProcessXmi(String xmlLine, String typeProcces, String[] splitXmlLine) {
		
		// typeProcces is the single token holding xsi:type, e.g. xsi:type="bpmn2:Task"; splitting
		// on '=' then ':' leaves Task", and the quote is removed before matching.
		String xsiProccess[] = typeProcces.split("=");
	
		
		if(xsiProccess.length>0) {
			xsiProccess = xsiProccess[1].split(":");
			
			if(xsiProccess.length>1) {		
				
				// Matching is exact and case-sensitive, and any value not listed falls through to
				// code 0 below.
				switch (xsiProccess[1].replace("\"", "")) {
				case "Task": {
					return new Process(3, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "Lane": {
					return new Process(5, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "LaneSet": {
					return new Process(4, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "DataObjectReference": {
					return new Process(6, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "DataStoreReference": {
					return new Process(7, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "DataInput": {
					return new Process(8, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "ExclusiveGateway": {
					return new Process(9, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "ParallelGateway": {
					return new Process(10, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "InclusiveGateway": {
					return new Process(11, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "SubProcess": {
					return new Process(12, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "AdHocSubProcess": {
					return new Process(13, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "BoundaryEvent": {
					return new Process(14, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "BusinessRuleTask": {
					return new Process(15, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "CallActivity": {
					return new Process(16, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "CallChoreography": {
					return new Process(17, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "ChoreographyTask": {
					return new Process(18, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "ComplexGateway": {
					return new Process(19, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "DataObject": {
					return new Process(20, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "EventBasedGateway": {
					return new Process(21, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "ImplicitThrowEvent": {
					return new Process(22, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "IntermediateCatchEvent": {
					return new Process(23, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "IntermediateThrowEvent": {
					return new Process(24, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "ManualTask": {
					return new Process(25, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "ReceiveTask": {
					return new Process(26, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "ScriptTask": {
					return new Process(27, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "SendTask": {
					return new Process(28, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "ServiceTask": {
					return new Process(30, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "SubChoreography": {
					return new Process(31, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "Transaction": {
					return new Process(32, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "UserTask": {
					return new Process(33, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "ExtensionValues": {
					return new Process(34, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "IoSpecification": {
					return new Process(35, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "documentation": {
					return new Process(36, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "IoBinding": {
					return new Process(37, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "auditing": {
					return new Process(38, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "monitoring": {
					return new Process(39, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "properties": {
					return new Process(40, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "CorrelationSubscriptions": {
					return new Process(41, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				case "TextAnnotation": {
					return new Process(42, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
				}
				}
			}
		}
		
		// Code 0 marks an unrecognized type, which processExtractor discards even though the name
		// and id were still built.
		return new Process(0, nameProcess(splitXmlLine) + " " + extractId(xmlLine, splitXmlLine));
	}
	
	
	// se obtienen los type de la linea y se guardan en un vector de process
	
	public void processExtractor(String xmlLine, int processCount) {
		
		// Splitting on single spaces breaks quoted names into pieces that extractorLargeName later
		// rejoins.
		String[] splitXmlLine = xmlLine.split(" ");
		
		for(int i=0; i<splitXmlLine.length; i++) {
			
			// A line with several xsi:type tokens yields one Process per token, each labelled from
			// the same first name token and the same first '=' of the line.
			if(splitXmlLine[i].contains("xsi:type")) {
				Process processAdd = typeProcessXmi(xmlLine, splitXmlLine[i], splitXmlLine);
		
				// Only recognized types are kept, so xmiProcess never holds code 0.
				if(processAdd.getType()!=0) {
					xmiProcess.add(processAdd);
				}
			}

		}
	}
	
	/**
	 * Recurses into subfolders but records bare file names only, so the folder a name came from is
	 * lost; folder must be an existing directory, since File.listFiles returns null otherwise.
	 */
	public ArrayList<String> listFilesForFolder(final File folder, ArrayList<String> inputFiles) {
        for (final File fileEntry : folder.listFiles()) {
            if (fileEntry.isDirectory()) {
            	listFilesForFolder(fileEntry, inputFiles);
            } else {
            	inputFiles.add(fileEntry.getName());
            }
        }
        return inputFiles;
    }
	
	// metodo para la lectura de los nuevos modelos xmi
	
	public void xmiRead(String nameXmiModel, String nameBpmn, String output) throws IOException {
		
		BufferedReader xmiReader;
		String line = "";
		int processCount = 0;
		
		// lectura del xmi
		xmiReader = new BufferedReader(new InputStreamReader(new FileInputStream(nameXmiModel), "UTF-8"));
		
		while ((line = xmiReader.readLine()) != null) {
			
			// The start or end event line and the two lines read right after it are discarded
			// unparsed, so those elements never reach xmiProcess.
			if(line.contains("StartEvent") || line.contains("EndEvent")) {
				line = xmiReader.readLine();
				line = xmiReader.readLine();
			}else {
				processExtractor(line, processCount);
			}
		}
		
		xmiReader.close();
		
		// se crea el objeto Extractor
		
		Extractor extractor = new Extractor();
		
		// The whole accumulated list is passed on, so entries left from earlier xmiRead calls are
		// written too unless the list was reset.
		extractor.createBpmnFile(nameBpmn, xmiProcess, output);
		
	}
	
	// funcionalidad para leer los archivos y capturar los procesos de los xmi
	
	public void extractor(String nameXmiInput) throws IOException {
		
		// The base name is the text before the first dot; "modelo.v2.xmi" gives "modelo", which
		// becomes the output BPMN name.
		String[] xmiNameParts = nameXmiInput.split("\\.");
		
		xmiRead("ExtractorInput/" + nameXmiInput.strip(), xmiNameParts[0], "ExtractorOutput/");
		
		// The reset comes only after the BPMN is written from this list, so the next extractor
		// call starts empty.
		xmiProcess = new ArrayList<Process>();
	}

}
