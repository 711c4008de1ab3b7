/*
 * Builds a BPMN 2.0 XML file from a list of Process objects and writes it to disk. createBpmnFile
 * opens the writer and basicStructBpmn writes the fixed header, the process section and the
 * diagram section in that order. In the process section, addProcess splits each process name into
 * a label and an id and records the ids in tagsProcess. In the diagram section, addPositionPlane
 * reads those ids back by index and lays out one shape per process using the shared
 * lastPostionX/lastPostionY cursor, which nextPositionPlane advances. typeProcessCount is a
 * separate console report of how many processes exist per type code.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class Extractor {

    private Random rand = new Random();
    /**
     * Ids split out of process names by addProcess, in list order; addPositionPlane reads them by
     * the same index, so entries accumulate across calls on one instance.
     */
    ArrayList<String> tagsProcess = new ArrayList<String>();
	private int limitProcess=2;

    //Positions plane
    int lastPostionX=130;
    /**
     * Together with lastPostionX this is the top-left corner of the next process shape; neither is
     * reset, so a second file written by the same instance continues from the last position.
     */
    int lastPostionY=10;
    int widthStandar=80;
    int heightStandar=80;

    /**
     * Advances the layout cursor after a shape is written: past x=800 it wraps to x=30 on a row
     * 130 lower, otherwise it moves right by the shape width plus a 10 gap. The check comes before
     * the move, so x=790 with width 220 yields 1020 for the next shape, and only the shape after
     * that wraps.
     */
    public void nextPositionPlane(int width){
        if(lastPostionX > 800){
            lastPostionX=30;
            lastPostionY+=130;
        }else{
            lastPostionX=lastPostionX+width+10;
        }
    }

    /**
     * Returns the two DI attributes for a shape, with spaces stripped so they match the id written
     * in the process section: "Task 1" gives [ bpmnElement="Task1",  id="Task1_di"].
     */
    public String[] featuresDc(String id){
        String [] features = new String[2];
        features[0] = " bpmnElement="+"\""+id.replace(" ", "")+"\"";
        features[1] = " id="+"\""+id.replace(" ", "").concat("_di")+"\"";

        return features;
    }

    /**
     * Derives shape size from the name length only, starting at width 20 and height 50; an empty
     * name gives 20x50, and a null name throws NullPointerException at name.length().
     */
    public int[] calculateSizeProcess(Process process){

        int size[] = new int[2];
        int w=20;
        int waux=20;
        int h=50;
        String name = process.getName();

        // Each character adds 5 to the width until it reaches 220, which takes 40 characters; from
        // then on waux stays 20, so each further character adds 25 to the height. A 10-character
        // name gives width 70, height 50; a 42-character name gives 220, 100.
        for (int i = 0; i < name.length(); i++) {
            if (w < 220){
                w+=5;
            }else if( waux ==20 ){
                h+=25;
            }else if (waux < 220){
                waux+=5;
            }else{
                waux=20;
            }
        }
        
        size[0] = w;
        size[1] = h;
        return size;
    }


    /**
     * Writes one BPMNShape per process in list order, each placed at the current cursor and sized
     * by calculateSizeProcess; it must run after addProcess, because tagsProcess.get(i) throws
     * IndexOutOfBoundsException if fewer ids were recorded than there are processes.
     */
    public void addPositionPlane(BufferedWriter bpmnFile,ArrayList<Process> processList) throws IOException {

        for (int i=0;i<processList.size();i++){

            int size[] = calculateSizeProcess(processList.get(i));

            if(size[0] == 0){
                size[0] = widthStandar;
                size[1] = heightStandar;
            }

            String lastPostionXFeat = " x="+"\""+lastPostionX+"\"";
            String lastPostionYFeat = " y="+"\""+lastPostionY+"\"";
            String widthStandarFeat = " width="+"\""+size[0]+"\"";
            // The height attribute is taken from heightStandar (80), not from size[1].
            String heightStandarFeat = " height="+"\""+heightStandar+"\"";

            // The id comes from tagsProcess at the same index as the process, so both lists must
            // be in the same order.
            String features_dc[] = featuresDc(tagsProcess.get(i));

            bpmnFile.write("\t\t\t<bpmndi:BPMNShape"+features_dc[1]+features_dc[0]+">\n");
            bpmnFile.write("\t\t\t\t<dc:Bounds"+ 
                            lastPostionXFeat+lastPostionYFeat+widthStandarFeat+heightStandarFeat +" />\n");
            bpmnFile.write("\t\t\t</bpmndi:BPMNShape>\n");

            nextPositionPlane(size[0]);
        }
    }

    /**
     * Maps a numeric type code to a BPMN element tag, wrapping the already formatted name and id
     * attributes in an empty element indented for the process section.
     */
    public String generateBpmnLabel(int typeProcess,String name,String id){
        switch(typeProcess){
            case 3: return "\t\t<bpmn:task "+name+" "+id+" >\n\t\t</bpmn:task>";
            case 4: return "\t\t<bpmn:laneSet " +name+" "+id+" >\n\t\t</bpmn:laneSet>";
            case 5: return "\t\t<bpmn:lane " +name+" "+id+" >\n\t\t</bpmn:lane>";
            case 6: return "\t\t<bpmn:dataObjectReference " +name+" "+id+" >\n\t\t</bpmn:dataObjectReference>";
            case 7: return "\t\t<bpmn:dataStoreReference " +name+" "+id+" >\n\t\t</bpmn:dataStoreReference>";
            case 8: return "\t\t<bpmn:dataInput " +name+" "+id+" >\n\t\t</bpmn:dataInput>";
            case 9: return "\t\t<bpmn:exclusiveGateway " +name+" "+id+" >\n\t\t</bpmn:exclusiveGateway>";
            case 10: return "\t\t<bpmn:parallelGateway " +name+" "+id+" >\n\t\t</bpmn:parallelGateway>";
            case 11: return "\t\t<bpmn:inclusiveGateway " +name+" "+id+" >\n\t\t</bpmn:inclusiveGateway>";
            case 12: return "\t\t<bpmn:subProcess " +name+" "+id+" >\n\t\t</bpmn:subProcess>";
            case 13: return "\t\t<bpmn:adHocSubProcess " +name+" "+id+" >\n\t\t</bpmn:adHocSubProcess>";
            case 14: return "\t\t<bpmn:boundaryEvent " +name+" "+id+" >\n\t\t</bpmn:boundaryEvent>";
            case 15: return "\t\t<bpmn:businessRuleTask " +name+" "+id+" >\n\t\t</bpmn:businessRuleTask>";
            case 16: return "\t\t<bpmn:callActivity " +name+" "+id+" >\n\t\t</bpmn:callActivity>";
            case 17: return "\t\t<bpmn:callChoreography " +name+" "+id+" >\n\t\t</bpmn:callChoreography>";
            case 18: return "\t\t<bpmn:choreographyTask " +name+" "+id+" >\n\t\t</bpmn:choreographyTask>";
            case 19: return "\t\t<bpmn:complexGateway " +name+" "+id+" >\n\t\t</bpmn:complexGateway>";
            case 20: return "\t\t<bpmn:dataObject " +name+" "+id+" >\n\t\t</bpmn:dataObject>";
            case 21: return "\t\t<bpmn:eventBasedGateway " +name+" "+id+" >\n\t\t</bpmn:eventBasedGateway>";
            case 22: return "\t\t<bpmn:implicitThrowEvent " +name+" "+id+" >\n\t\t</bpmn:implicitThrowEvent>";
            case 23: return "\t\t<bpmn:intermediateCatchEvent " +name+" "+id+" >\n\t\t</bpmn:intermediateCatchEvent>";
            case 24: return "\t\t<bpmn:intermediateThrowEvent " +name+" "+id+" >\n\t\t</bpmn:intermediateThrowEvent>";
            case 25: return "\t\t<bpmn:manualTask " +name+" "+id+" >\n\t\t</bpmn:manualTask>";
            case 26: return "\t\t<bpmn:receiveTask " +name+" "+id+" >\n\t\t</bpmn:receiveTask>";
            case 27: return "\t\t<bpmn:scriptTask " +name+" "+id+" >\n\t\t</bpmn:scriptTask>";
            case 28: return "\t\t<bpmn:sendTask " +name+" "+id+" >\n\t\t</bpmn:sendTask>";
            case 30: return "\t\t<bpmn:serviceTask " +name+" "+id+" >\n\t\t</bpmn:serviceTask>";
            case 31: return "\t\t<bpmn:subChoreography " +name+" "+id+" >\n\t\t</bpmn:subChoreography>";
            case 32: return "\t\t<bpmn:transaction " +name+" "+id+" >\n\t\t</bpmn:transaction>";
            case 33: return "\t\t<bpmn:userTask " +name+" "+id+" >\n\t\t</bpmn:userTask>";
            case 34: return "\t\t<bpmn:extensionValues " +name+" "+id+" >\n\t\t</bpmn:extensionValues>";
            case 35: return "\t\t<bpmn:ioSpecification " +name+" "+id+" >\n\t\t</bpmn:ioSpecification>";
            case 36: return "\t\t<bpmn:documentation " +name+" "+id+" >\n\t\t</bpmn:documentation>";
            case 37: return "\t\t<bpmn:ioBinding " +name+" "+id+" >\n\t\t</bpmn:ioBinding>";
            case 38: return "\t\t<bpmn:auditing " +name+" "+id+" >\n\t\t</bpmn:auditing>";
            case 39: return "\t\t<bpmn:monitoring " +name+" "+id+" >\n\t\t</bpmn:monitoring>";
            case 40: return "\t\t<bpmn:properties " +name+" "+id+" >\n\t\t</bpmn:properties>";
            case 41: return "\t\t<bpmn:correlationSubscriptions " +name+" "+id+" >\n\t\t</bpmn:correlationSubscriptions>";
            case 42: return "\t\t<bpmn:textAnnotation " +name+" "+id+" >\n\t\t</bpmn:textAnnotation>";
        }
        // Codes with no case (for example 29, or anything below 3 or above 42) yield an empty
        // string, so addProcess writes only a blank line for them.
        return "";
    }


    /**
     * Writes one BPMN element per process; each name must hold the label before "idok" or "notid"
     * and the id after it, e.g. "Review orderidokTask_1" gives name "Review order" and id
     * "Task_1".
     */
    public void addProcess(BufferedWriter bpmnFile,ArrayList<Process> processList) throws IOException {
        for (Process process : processList) {
			String idName[];
			// If neither marker is present, or nothing follows the marker, split returns a single
			// element and idName[1] throws ArrayIndexOutOfBoundsException.
			if(process.getName().contains("idok")){
				idName = process.getName().split("idok");
			}else{
				idName = process.getName().split("notid");
			}
			String name = "name=\""+idName[0]+"\"";
			String id = "id=\""+idName[1]+"\"";

            // The raw id is stored with any spaces; featuresDc strips them later, so the shape
            // reference still matches the space-free id written on the next line.
            tagsProcess.add(idName[1]);
            
            //genera el tipo de proceso
			bpmnFile.write(generateBpmnLabel(process.getType(), name, id.replace(" ", "")  )+"\n");
		}
    }

    /**
     * Writes fixed shapes for the start and end events at x=30 and x=76; their bpmnElement values
     * must equal the event ids written in basicStructBpmn, and process shapes begin at x=130 to
     * the right of them.
     */
    public void addStarEndPosition(BufferedWriter bpmnFile) throws IOException{
        bpmnFile.write("\t\t\t<bpmndi:BPMNShape id="+"\"_BPMNShape_StartEvent_2\""+" bpmnElement="+"\"StartEvent_00una32\""+">\n");
        bpmnFile.write("\t\t\t\t<dc:Bounds x=\"30\" y=\"10\" width=\"36\" height=\"36\" />\n");
        bpmnFile.write("\t\t\t</bpmndi:BPMNShape>\n");

        bpmnFile.write("\t\t\t<bpmndi:BPMNShape id="+"\"Event_0vjppe1_di\""+" bpmnElement="+"\"Event_0vjppe1\">\n");
        bpmnFile.write("\t\t\t\t<dc:Bounds x=\"76\" y=\"10\" width=\"36\" height=\"36\" />\n");
        bpmnFile.write("\t\t\t</bpmndi:BPMNShape>\n");
    }
    
	/**
	 * Emits the whole document; an IOException is caught and printed here, so output stops partway
	 * and the caller still goes on to close the writer.
	 */
	public void basicStructBpmn(BufferedWriter bpmnFile,ArrayList<Process> processList){
		try {
			bpmnFile.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			bpmnFile.write("<bpmn:definitions xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bpmn=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" xmlns:bpmndi=\"http://www.omg.org/spec/BPMN/20100524/DI\" xmlns:dc=\"http://www.omg.org/spec/DD/20100524/DC\" xmlns:di=\"http://www.omg.org/spec/DD/20100524/DI\" id=\"Definitions_1peyc2z\" targetNamespace=\"http://bpmn.io/schema/bpmn\" exporter=\"bpmn-js (https://demo.bpmn.io)\" exporterVersion=\"10.2.0\">\n");
			bpmnFile.write("\t<bpmn:process id=\"Process_1yn65d0\" isExecutable=\"false\">\n");
			bpmnFile.write("\t\t<bpmn:startEvent id=\"StartEvent_00una32\">\n");
			bpmnFile.write("\t\t</bpmn:startEvent>\n");
			bpmnFile.write("\t\t<bpmn:endEvent id=\"Event_0vjppe1\">\n");
			bpmnFile.write("\t\t</bpmn:endEvent>\n");
			// addProcess has to run before addPositionPlane because it fills tagsProcess.
			addProcess(bpmnFile,processList);
			bpmnFile.write("\t</bpmn:process>\n");

            // Sección de interfaz, referente a las posiciones de los elementos
            bpmnFile.write("\t<bpmndi:BPMNDiagram id=\"BPMNDiagram_1\">\n");
            bpmnFile.write("\t\t<bpmndi:BPMNPlane id=\"BPMNPlane_1\">\n");
            
                addStarEndPosition(bpmnFile);
                addPositionPlane(bpmnFile,processList);

            bpmnFile.write("\t\t</bpmndi:BPMNPlane>\n");
            bpmnFile.write("\t</bpmndi:BPMNDiagram>\n");

            //Cierre del archivo
            bpmnFile.write("</bpmn:definitions>\n");

		} catch (IOException e) {
			System.out.println("An error occurred.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints, for each type code from 3 to 41 with at least one process, its count, then every
	 * process's type and name; a type of 42 is not counted because the loop stops below 42.
	 */
	public void typeProcessCount(ArrayList<Process> proccesList){
		
		ArrayList<int []> count = new ArrayList<int []>();
		
		for (int i=3;i<42;i++){
			int proccesCount [] = new int[2];
			proccesCount[0] = i;
			proccesCount[1] = 0;
		
			for (Process p : proccesList) {
				if (p.getType() == i)
					proccesCount[1] += 1;
			}
			if (proccesCount[1] != 0 ) 
				count.add(proccesCount); 
		}
		
		for (int[] iteratorProcessCount : count) {
			System.out.println("Process: " +iteratorProcessCount[0]+" count:"+  iteratorProcessCount[1] );
		}
		System.out.println();
		
		for (Process p : proccesList) {
			System.out.println(p.getType()+" "+p.getName());
		}
	}

    public void createBpmnFile(String nameBpmnFile, ArrayList<Process> proccesList,String output){
        try {
			// The path is a plain concatenation, so output needs its own trailing separator:
			// "out/" and "model" give "out/model.bpmn".
			BufferedWriter bpmnFile = new BufferedWriter(new FileWriter(output+nameBpmnFile+".bpmn"));
            basicStructBpmn(bpmnFile, proccesList);
			// Reached even when writing failed, since basicStructBpmn handles its own IOException.
			bpmnFile.close();
		} catch (IOException e) {
			System.out.println("An error occurred.");
			e.printStackTrace();
        }
    }
}
