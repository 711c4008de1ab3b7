import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

// este clase se encarga de realizar el mapeo de los xmi de DSL y bpmn2
// los cuales son tan diferentes pero comparten muchas cosas en comun

public class ExtractorMappingFinal {
	
	ArrayList<Process> xmiProcess = new ArrayList<Process>();
	ArrayList<Process> processAdd = new ArrayList<Process>();
	ArrayList<Process> processDel = new ArrayList<Process>();
	
	
	
	// se creara la lista de los procesos posibles en el dsl
	
	ArrayList<String> allProcess = new ArrayList<String>(List.of(
			"Task", 
			"LaneSet", 
			"lane", 
			"DataObjectReference", 
			"DataStoreReference", 
			"DataInput", 
			"ExclusiveGateway", 
			"ParallelGateway",
			"InclusiveGateway",
			"SubProcess",
			"AdHocSubProcess",
			"BoundaryEvent",
			"BusinessRuleTask",
			"CallActivity",
			"CallChoreography",
			"ChoreographyTask",
			"ComplexGateway",
			"DataObject",
			"EventBasedGateway",
			"ImplicitThrowEvent",
			"IntermediateCatchEvent",
			"IntermediateThrowEvent",
			"ManualTask",
			"ReceiveTask",
			"ScriptTask",
			"SendTask",
			"ServiceTask",
			"SubChoreography",
			"Transaction",
			"UserTask",
			"ExtensionValues",
			"IoSpecification",
			"documentation",
			"IoBinding",
			"auditing",
			"monitoring",
			"properties",
			"CorrelationSubscriptions",
			"TextAnnotation"
			
			));

	/**
	 * nameBpmn is a path here, while ExtractorMapping.xmiRead takes a bare name. Fresh
	 * InjectorMapping and ExtractorMapping objects keep each xmi's comparison from inheriting
	 * elements of the previous one.
	 */
	public void xmiRead(String nameXmiModel, String nameBpmn, String output) throws IOException {
		
		BufferedReader bpmnReader;
		String bpmnLine = "";
		
		// lectura del bpmn
		bpmnReader = new BufferedReader(new InputStreamReader(new FileInputStream(nameBpmn), "UTF-8"));
		
		InjectorMapping injector = new InjectorMapping();
		int processCount = 0;
		
		while ((bpmnLine = bpmnReader.readLine()) != null) {
			processCount = injector.processExtractor(bpmnLine, processCount);
		}
		
		bpmnReader.close();
		
		// el xmi se lee y su bpmn se escribe en output
		ExtractorMapping extractor = new ExtractorMapping();
		// Besides filling xmiProcess, this writes a bpmn file for the xmi into output.
		extractor.xmiRead(nameXmiModel, new File(nameXmiModel).getName().split("\\.")[0], output);
		xmiProcess = extractor.xmiProcess;
		
		// cada xmi se compara por separado con el bpmn
		processAdd = new ArrayList<Process>();
		processDel = new ArrayList<Process>();
		
		// Both directions compare names only, so an element whose type changed but whose name did
		// not appears in neither list.
		for (Process process : xmiProcess) {
			if (lacks(injector.getProcessList(), process)) {
				processAdd.add(process);
			}
		}
		
		for (Process process : injector.getProcessList()) {
			if (lacks(xmiProcess, process)) {
				processDel.add(process);
			}
		}
		
		viewProcessList("Procesos agregados en el xmi:", processAdd);
		viewProcessList("Procesos eliminados del bpmn:", processDel);
	}
	
	// nombre del proceso sin el id que le agrega el extractor
	public String nameProcess(Process process) {
		// This cuts at the first "idok" or "notid" anywhere in the name. Bpmn names carry no such
		// suffix and come back whole apart from trimming, but a name that itself contains either
		// word is cut too.
		return process.getName().split("idok|notid")[0].strip();
	}
	
	// los nombres se comparan sin espacios
	public boolean lacks(ArrayList<Process> processList, Process process) {
		for (Process other : processList) {
			if (nameProcess(other).replace(" ", "").equals(nameProcess(process).replace(" ", ""))) {
				return false;
			}
		}
		return true;
	}
	
	public void viewProcessList(String title, ArrayList<Process> processList) {
		System.out.println(title);
		for (Process process : processList) {
			System.out.println(nameProcess(process) + " " + process.getType());
		}
		System.out.println();
	}

	public void mainExtractor() throws IOException {
		
		final ExtractorMapping mappingObject =  new ExtractorMapping();
		
		// leectura de los xmi y bpmn
		
		final File folder = new File("FinalExtractor");
		ArrayList<String> inputFiles = new ArrayList<>(); 
        
		// se devuelve un vector con los del directorio
        inputFiles = mappingObject.listFilesForFolder(folder, inputFiles);
        
        String bpmnName = "";
        // el bpmn va primero, para que cada xmi se lea contra el
        inputFiles.sort(Comparator.comparing(file -> !file.endsWith(".bpmn")));
        
        
        for(String file : inputFiles) {
        	String[] name = file.split("\\.");
        	
        	// A name made only of dots splits into an empty array.
        	if(name.length > 0) {
        		String extension = name[name.length-1];
        		
        		if(extension.equals("bpmn")) {
        			// With several .bpmn files, every xmi is compared against the last one in
        			// sorted order. With none, bpmnName stays empty and the path names the folder
        			// itself, so at least one .bpmn file is required.
        			bpmnName = file;
        		}
        		
        		if(extension.equals("xmi")) {
        			xmiRead("FinalExtractor/" + file, "FinalExtractor/" + bpmnName, "ExtractorOutput/");
        		}
        	}
        }
	}
}
