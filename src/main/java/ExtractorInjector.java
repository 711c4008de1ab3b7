/*
 * Merges the processes of a BPMN model in the injecExtInput folder with those of
 * injecExtInput/extractorOutput.bpmn and prints the result. extractorInjector first hands every
 * .xmi file to ExtractorMapping, then, for each .bpmn file, injectorUpdate parses the model into
 * newInjectorOutput and the general output into newBpmn. addProcessThatNotExisted then appends the
 * newBpmn entries absent from newInjectorOutput, so both loads must finish before the merge.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ExtractorInjector {
    ArrayList<Process> newInjectorOutput = new ArrayList<Process>();
    ArrayList<Process> newBpmn = new ArrayList<Process>();

    /**
     * Appends each newBpmn process whose space-free name and type match nothing already in
     * newInjectorOutput; since the list grows as it goes, repeated entries within newBpmn are also
     * added only once.
     */
    public void addProcessThatNotExisted(){
        for (int i=0;i<this.newBpmn.size();i++){
            int flag=0;
            for(int j=0;j<this.newInjectorOutput.size();j++){
                if( this.newBpmn.get(i).getName().replace(" ", "").equals( this.newInjectorOutput.get(j).getName().replace(" ", "") ) &&
                    this.newBpmn.get(i).getType() == this.newInjectorOutput.get(j).getType() ){
                    flag=1;
                }
            }
            if (flag == 0){
                this.newInjectorOutput.add( this.newBpmn.get(i) );
            }
        }
    }

    public void viewProcessList(ArrayList<Process> processList){
        for (Process process : processList) {
            System.out.println(process.getName()+" "+process.getType());
        }
        System.out.println("\n---------------------------------------\n\n");

    }

    /**
     * Feeds the file line by line to a fresh InjectorMapping, passing each returned processCount
     * into the next call, then stores a shallow copy of its process list: idBpmnFile 1 fills
     * newInjectorOutput, any other value fills newBpmn.
     */
    public void injectorUpdate(String nameBpmnModel,int idBpmnFile) throws IOException{
        int processCount = 0;
        String line="";
        InjectorMapping injector = new InjectorMapping();

        BufferedReader bpmnReader = new BufferedReader( 
            new InputStreamReader(new FileInputStream(nameBpmnModel), "UTF-8") );

        while ((line = bpmnReader.readLine()) != null) {
            processCount = injector.processExtractor(line,processCount);   
        }  
        bpmnReader.close();
        
        if (idBpmnFile == 1){
            this.newInjectorOutput  = (ArrayList<Process>)injector.processList.clone();
        }else{
            this.newBpmn = (ArrayList<Process>)injector.processList.clone();
        }
    }

    public void extractorInjector() throws IOException {


        ExtractorMapping mappingObject=new ExtractorMapping();

        /*
            Carpeta injecExtInput --> ubicar ahi el modelo bpmn y las maquinas de estado en el
                                            formato xmi.
        */
        File folder = new File("injecExtInput");
        ArrayList<String> inputFiles = new ArrayList<String>();
        inputFiles =  mappingObject.listFilesForFolder(folder,inputFiles);

        ExtractorMapping extractor = new ExtractorMapping();
        //Caso para cargar archivos stateMachines en formato .xmi
        for (String file : inputFiles) { 
            if(file.contains(".xmi")){
                // The second argument is the file name up to its first dot, e.g. "machine.v2.xmi"
                // gives "machine".
                extractor.xmiRead("injecExtInput/"+file.strip(), file.split("\\.")[0],"injecExtInput/");
                // Cleared after each file so processes from one .xmi are not carried into the
                // next.
                extractor.xmiProcess = new ArrayList<Process>();
            }
        }

        //caso para leer  archivos Code en formato BPMN
        for (String file: inputFiles) {
            if(file.contains(".bpmn")){
                // newInjectorOutput is replaced for every .bpmn file, so each merge and printout
                // covers only the current model plus the general output.
                this.injectorUpdate("injecExtInput/"+file.strip(),1);

                //se hace un update para el archivo general extractorOutput
                this.injectorUpdate("injecExtInput/extractorOutput.bpmn",2);

                this.addProcessThatNotExisted();
                this.viewProcessList(this.newInjectorOutput);

            }
        }
       
    }

}
