import com.sun.codemodel.writer.FileCodeWriter;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import org.jvnet.ws.wadl.util.MessageListener;
import org.jvnet.ws.wadl2java.Wadl2Java.Parameters;

/**
 * Stand-in for the command-line launcher of wadl2java (wadl-cmdline), which no registry serves: it hands the WADL to
 * the generator of wadl-core (Maven Central), which writes the Java client classes.
 * Usage: wadl2java -o OUTPUT_FOLDER -p PACKAGE WADL
 */
public class Wadl2Java {
    public static void main(String[] args) throws Exception {
        String output = ".";
        String pkg = "generated";
        String wadl = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-o") && i + 1 < args.length) {
                output = args[++i];
            } else if (args[i].equals("-p") && i + 1 < args.length) {
                pkg = args[++i];
            } else {
                // Unlike wadl-cmdline, options such as -a, -c and -s are not read: any other
                // argument becomes the WADL.
                wadl = args[i];
            }
        }
        if (wadl == null) {
            System.out.println("Usage: wadl2java -o OUTPUT_FOLDER -p PACKAGE WADL");
            System.exit(2);
        }
        File folder = new File(output);
        folder.mkdirs();
        Parameters parameters = new Parameters().setRootDir(folder.toURI()).setPkg(pkg).setCodeWriter(new FileCodeWriter(folder))
                .setCustomizations(new ArrayList<>()).setXjcArguments(new ArrayList<>()).setCustomClassNames(new HashMap<>())
                .setMessageListener(new MessageListener() {
                    public void warning(String message, Throwable e) {
                        System.out.println("warning: " + message);
                    }

                    public void info(String message) {
                        System.out.println(message);
                    }

                    public void error(String message, Throwable e) {
                        System.out.println("error: " + message);
                    }
                });
        URI uri = new File(wadl).exists() ? new File(wadl).toURI() : URI.create(wadl);
        new org.jvnet.ws.wadl2java.Wadl2Java(parameters).process(uri);
        System.out.println();
        System.out.println("Generated in " + folder.getAbsolutePath() + ":");
        java.nio.file.Files.walk(folder.toPath()).filter(path -> path.toString().endsWith(".java"))
                .forEach(path -> System.out.println("  " + folder.toPath().relativize(path)));
    }
}
