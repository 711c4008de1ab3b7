import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class InjectorMapping {

	ArrayList<Process> processList = new ArrayList<Process>();
	
	public String extractorLargeName(int pos, String[] splitXmlLine) {
		
		/*Funcion que compara lineas del xmi que se encuentran separadas por = 
		 * sin embargo en un mismo argunmento contienen mas de un termino separado por espacios
		 * Ejemplo : xsi:type="bpmn2:Task" id="_PVupEA9MEeaQYMcGmzPk8A" name="Revisión de las Deliberaciones de la Comisión " , como se puede observar el nombre id="........." contiene espacion por lo que el arreglo se parte en nodos
		 * por lo que el nombre se contruye de la siguiente forma
		 * name="Revisión" + " " + de + " " + de + " " + la + " " + Comisión + " "
		 * lo que se hace es desde la primera palabra hasta la ultima que contenga el split por '"' al final de la palabra retornar esa concatenacion que seria el valor total real del nombre del proceso*/
		
		String[] removeQuotationMarks = splitXmlLine[pos].split("\"", -1);
		// Index 1 needs a quote in the token. The -1 split keeps trailing empty parts, so a value
		// closed in this token yields three parts and skips the loop.
		String nameProcess = removeQuotationMarks[1];
		// el anterior name contiene la primera palabra, ahora se agrega el flujo que continua con las demas palabras
		// si el name no se cerro en la primera palabra
		for(int i=pos+1; removeQuotationMarks.length<3 && i<splitXmlLine.length; i++) {
			nameProcess+= (" " + splitXmlLine[i]);
		}
		removeQuotationMarks = nameProcess.split("\"");
		
		return removeQuotationMarks[0];
	}
	
	/**
	 * Every token on the line whose "="-split has a part equal to extractingKey adds one element,
	 * so a line with several such attributes adds several.
	 */
	public void extactorNameProcess(int process, String[] splitXmlLine, String extractingKey) {
		
		for(int i=0; i<splitXmlLine.length; i++) {
			
			String[] subSplitXml = splitXmlLine[i].split("=");
			
			for(int j=0; j<subSplitXml.length; j++) {
				if(subSplitXml[j].equals(extractingKey)) {
				
					String name = "";
					
					if(extractingKey.equals("name")) {
						// The whole token list is passed, so names with spaces are rejoined.
						name = extractorLargeName(i, splitXmlLine);
					}else {
						// Quotes are removed first, and the ">" split below cuts off the tag end.
						// Example: id="Gw_1"> gives Gw_1.
						name = (subSplitXml[j+1].replace("\"", ""));
					}
					
					String[] finalName = name.split(">");
					
			
					processList.add(new Process(process, finalName[0]));
				}
			}
		}
		
	}
	
	public int assignType(String nameprocess) {
		
		// contains is a case-sensitive substring test, so order matters. "laneSet" is tested
		// before "lane", and "dataObjectReference" before "dataObject", because each later string
		// lies inside the earlier one. Lowercase "task" does not match userTask or scriptTask.
		if(nameprocess.contains("startEvent"))
			return 1;
		else if(nameprocess.contains("endEvent"))
			return 2;
		else if(nameprocess.contains("task"))
			return 3;
		else if(nameprocess.contains("laneSet"))
			return 4;
		else if(nameprocess.contains("lane"))
			return 5;
		else if(nameprocess.contains("dataObjectReference"))
			return 6;
		else if(nameprocess.contains("dataStoreReference"))
			return 7;
		else if(nameprocess.contains("dataInput"))
			return 8;
		else if(nameprocess.contains("exclusiveGateway"))
			return 9;
		else if(nameprocess.contains("parallelGateway"))
			return 10;
		else if(nameprocess.contains("inclusiveGateway"))
			return 11;
		else if(nameprocess.contains("subProcess"))
			return 12;
		else if(nameprocess.contains("adHocSubProcess"))
			return 13;
		else if(nameprocess.contains("boundaryEvent"))
			return 14;
		else if(nameprocess.contains("businessRuleTask"))
			return 15;
		else if(nameprocess.contains("callActivity"))
			return 16;
		else if(nameprocess.contains("callChoreography"))
			return 17;
		else if(nameprocess.contains("choreographyTask"))
			return 18;
		else if(nameprocess.contains("complexGateway"))
			return 19;
		else if(nameprocess.contains("dataObject"))
			return 20;
		else if(nameprocess.contains("eventBasedGateway"))
			return 21;
		else if(nameprocess.contains("implicitThrowEvent"))
			return 22;
		else if(nameprocess.contains("intermediateCatchEvent"))
			return 23;
		else if(nameprocess.contains("intermediateThrowEvent"))
			return 24;
		else if(nameprocess.contains("manualTask"))
			return 25;
		else if(nameprocess.contains("receiveTask"))
			return 26;
		else if(nameprocess.contains("scriptTask"))
			return 28;
		else if(nameprocess.contains("sendTask"))
			return 29;
		else if(nameprocess.contains("serviceTask"))
			return 31;
		else if(nameprocess.contains("subChoreography"))
			return 32;
		else if(nameprocess.contains("transaction"))
			return 33;
		else if(nameprocess.contains("userTask"))
			return 34;
		else if(nameprocess.contains("extensionValues"))
			return 35;
		else if(nameprocess.contains("ioSpecification"))
			return 36;
		else if(nameprocess.contains("documentation"))
			return 37;
		else if(nameprocess.contains("ioBinding"))
			return 40;
		else if(nameprocess.contains("auditing"))
			return 41;
		else if(nameprocess.contains("monitoring"))
			return 42;
		else if(nameprocess.contains("properties"))
			return 43;
		else if(nameprocess.contains("correlationSubscriptions"))
			return 44;
		else if(nameprocess.contains("textAnnotation"))
			return 47;
		else
			return 0;

	}
	
	public int typeProcess(String splitXmlLine) {
		
		return assignType(splitXmlLine);
	}
	
	// se obtienen los type de la linea y se guardan en un vector de process
	public int processExtractor(String xmlLine, int processCount) {
		
		String[] splitXmlLine = xmlLine.split(" ");
		
		for(int i=0; i<splitXmlLine.length; i++) {

			// el tipo lo da la etiqueta, no los atributos
			int typeprocess = splitXmlLine[i].strip().startsWith("<") ? typeProcess(splitXmlLine[i]) : 0;
			if(typeprocess!=0) {
				
				// processCount counts every typed tag, including ones that add nothing, and is
				// returned so callers can carry it across lines.
				processCount++;
				
				// algunos tipos tienen como distintivo el id en lugar del name
				boolean byId = false;
				
				// Types 4, 9, 10 and 12 are keyed by id instead of name.
				switch (typeprocess) {
					case 4: {
						extactorNameProcess(typeprocess, splitXmlLine, "id");
						byId = true;
						break;
					}
					case 9: {
						extactorNameProcess(typeprocess, splitXmlLine, "id");
						byId = true;
						break;
					}
					case 10: {
						extactorNameProcess(typeprocess, splitXmlLine, "id");
						byId = true;
						break;
					}
					case 12: {
						extactorNameProcess(typeprocess, splitXmlLine, "id");
						byId = true;
						break;
					}
				}
				
				// Types 1, 2 and 35 or above are counted but add no element.
				if(!byId && typeprocess>2 && typeprocess<35 )
					extactorNameProcess(typeprocess, splitXmlLine, "name");
			}
		}
		
		return processCount;
	}
	
	
	public ArrayList<Process> getProcessList(){
		// Callers get the field itself, not a copy.
		return processList;
	}
	
	public ArrayList listFilesForFolder(final File folder, ArrayList<String> inputFiles) {
        // The folder must be an existing directory, and only bare names are collected.
        for (final File fileEntry : folder.listFiles()) {
            if (fileEntry.isDirectory()) {
            	listFilesForFolder(fileEntry, inputFiles);
            } else {
                inputFiles.add(fileEntry.getName());
            }
        }
        return inputFiles;
    }
	
	// metodo para la lectura de los nuevos modelos bpmn
	
	public void bpmnRead(String nameBpmnModel, String nameXmi) throws IOException {
				
		BufferedReader bpmnReader;
		String line = "";
		int processCount = 0;
		
		// lectura del bpmn
		bpmnReader = new BufferedReader(new InputStreamReader(new FileInputStream(nameBpmnModel), "UTF-8"));
				
		// processList accumulates across calls on one instance; inyector resets it after bpmnRead
		// returns.
		while ((line = bpmnReader.readLine()) != null) {
			processCount = processExtractor(line, processCount);
		}
		
		bpmnReader.close();
		
		// se crea el objeto Inyector
		
		Inyector inyector = new Inyector();
		
		inyector.createXmiFile(nameXmi, processList, "InjectorOutput/");
		
	}
	
	// funcionalidad para leer los archivos y capturar los procesos de los bpmn
	
	public void inyector(String nameBpmnInput) throws IOException {
		
		// The xmi name is the text before the first dot of the input name.
		bpmnRead("InjectorInput/" + nameBpmnInput.strip(), nameBpmnInput.split("\\.")[0]);
		
		processList = new ArrayList<Process>();
	}
}
