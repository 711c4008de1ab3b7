import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

	public void xmiRead(String nameXmiModel, String nameBpmn, String output) throws IOException {
		
		BufferedReader bpmnReader;
		BufferedReader xmiReader;
		String bpmnLine = "";
		String xmiLine = "";
		
		// lectura del bpmn
		bpmnReader = new BufferedReader(new InputStreamReader(new FileInputStream(nameBpmn), "UTF-8"));
		
		// lectura del xmi
		xmiReader = new BufferedReader(new InputStreamReader(new FileInputStream(nameXmiModel), "UTF-8"));
		
		while ((bpmnLine = bpmnReader.readLine()) != null) {
			
			String bpmnLineSplit[] = bpmnLine.split(" ");
			
			if(bpmnLineSplit.length>1) {
				System.out.println();
			}
		}
		
	}

	public void mainExtractor() throws IOException {
		
		final ExtractorMapping mappingObject =  new ExtractorMapping();
		
		// leectura de los xmi y bpmn
		
		final File folder = new File("FinalExtractor");
		ArrayList<String> inputFiles = new ArrayList<>(); 
        
		// se devuelve un vector con los del directorio
        inputFiles = mappingObject.listFilesForFolder(folder, inputFiles);
        
        String bpmnName = "";
        
        
        for(String file : inputFiles) {
        	String[] name = file.split("\\.");
        	
        	if(name.length > 0) {
        		String extension = name[name.length-1];
        		
        		if(extension.equals("bpmn")) {
        			bpmnName = file;
        		}
        		
        		if(extension.equals("xmi")) {
        			xmiRead("FinalExtractor/" + file, "FinalExtractor/" + bpmnName, "ExtractorOutput/");
        		}
        	}
        }
	}
}
