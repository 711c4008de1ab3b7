import java.util.ArrayList;

// elemento de un modelo: el tipo de proceso y su nombre
public class Process {

    private int type;
    private String name;

    public Process(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void ViewProcessList(ArrayList<Process> processList) {
        for (Process process : processList) {
            System.out.println(process.getType() + " " + process.getName());
        }
    }
}
