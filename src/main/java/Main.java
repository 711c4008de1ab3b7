/*
 * Command-line entry point that takes a file name and a mode. It checks that the file exists in
 * the input folder tied to that mode, then hands off to the matching mapper class.
 */
import java.io.File;
import java.io.IOException;

public class Main {

    public static void main(String[] args) throws IOException {
        
        // Exactly two arguments are required, and any other count prints the usage and stops.
        if (args.length != 2) {
            System.out.println("Uso: java Main <nombreArchivo>.<extensión> <modo>");
            System.out.println("<extensión>: 'bpmn' o 'xmi'");
            System.out.println("<modo>: 'inyector', 'extractor', 'extractorinyector' o 'extractorfinal'");
            return;
        }
        String nameInputFile = args[0];
        // The mode is lowercased so it matches without regard to case, so "Inyector" and
        // "INYECTOR" both select the injector.
        String modo = args[1].toLowerCase();

        if ("inyector".equals(modo)) {
            // Each folder is resolved against the working directory, so the program must be
            // started where these folders are.
            File inputFile = new File("InjectorInput/" + nameInputFile);
            if (!inputFile.exists()) {
                System.out.println("El archivo " + nameInputFile + " no existe en la carpeta InjectorInput.");
                return;
            }

            InjectorMapping mappingInyector = new InjectorMapping();
            mappingInyector.inyector(nameInputFile);
        } else if ("extractor".equals(modo)) {
            File inputFile = new File("ExtractorInput/" + nameInputFile);
            if (!inputFile.exists()) {
                System.out.println("El archivo " + nameInputFile + " no existe en la carpeta ExtractorInput.");
                return;
            }

            ExtractorMapping mappingExtractor = new ExtractorMapping();
            mappingExtractor.extractor(nameInputFile);
        } else if ("extractorinyector".equals(modo)) {
            File inputFile = new File("injecExtInput/" + nameInputFile);
            if (!inputFile.exists()) {
                System.out.println("El archivo " + nameInputFile + " no existe en la carpeta injecExtInput.");
                return;
            }

            // This mode only checks that the file exists, and unlike the first two modes it does
            // not pass the name on.
            ExtractorInjector extractorInjector = new ExtractorInjector();
            extractorInjector.extractorInjector();
        } else if ("extractorfinal".equals(modo)) {
            File inputFile = new File("FinalExtractor/" + nameInputFile);
            if (!inputFile.exists()) {
                System.out.println("El archivo " + nameInputFile + " no existe en la carpeta FinalExtractor.");
                return;
            }

            ExtractorMappingFinal mappingFinal = new ExtractorMappingFinal();
            // As with the previous mode, the checked name is not passed to the call.
            mappingFinal.mainExtractor();
        } else {
            // An unknown mode only prints this message and does no work.
            System.out.println("Modo no reconocido. Usa 'inyector', 'extractor', 'extractorinyector' o 'extractorfinal'.");
        }
    }
}
