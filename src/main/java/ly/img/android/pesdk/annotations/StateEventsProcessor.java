/*
 * Runs at compile time over each enum marked StateEvents and, through the Filer, emits two source
 * files per constant, both in the events package. Each name joins the enclosing class's simple
 * name and the constant with an underscore. The main-thread variant adds _MainThread to that whole
 * name, so its method also ends in _MainThread. A type that already resolves is left alone, and a
 * failed write stops the build.
 */
package ly.img.android.pesdk.annotations;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;

/**
 * Writes, for each constant N of an enum marked {@link StateEvents} inside class C, the interfaces
 * ly.img.android.events.$EventCall_C_N and $EventCall_C_N_MainThread. Each has one method
 * $callEvent_C_N (resp. ..._MainThread) and an EventCall CALL_INTERFACE that calls it.
 */
public class StateEventsProcessor extends AbstractProcessor {

    private static final String PACKAGE = "ly.img.android.events";

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        return Collections.singleton(StateEvents.class.getName());
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        for (Element enumType : roundEnv.getElementsAnnotatedWith(StateEvents.class)) {
            // Only the simple name is taken, so the package of the state class plays no part in
            // the generated names.
            String className = enumType.getEnclosingElement().getSimpleName().toString();
            for (Element constant : enumType.getEnclosedElements()) {
                if (constant.getKind() == ElementKind.ENUM_CONSTANT) {
                    String name = className + "_" + constant.getSimpleName();
                    write(name, enumType);
                    write(name + "_MainThread", enumType);
                }
            }
        }
        // Returning true claims StateEvents, so later processors are not offered it.
        return true;
    }

    private void write(String name, Element origin) {
        String type = "$EventCall_" + name;
        // Already there, e.g. from an earlier build whose generated sources are compiled again.
        if (processingEnv.getElementUtils().getTypeElement(PACKAGE + "." + type) != null) {
            // Skipping here means createSourceFile is never asked for a type that already exists.
            return;
        }
        String method = "$callEvent_" + name;
        // Passing the enum as the originating element links the generated file to it for
        // incremental builds.
        try (Writer writer = processingEnv.getFiler().createSourceFile(PACKAGE + "." + type, origin).openWriter()) {
            // CALL_INTERFACE casts the event set to this interface, so it works only on event sets
            // that implement it.
            writer.write("package " + PACKAGE + ";\n\n"
                    + "import ly.img.android.pesdk.backend.model.EventCall;\n"
                    + "import ly.img.android.pesdk.backend.model.EventSetInterface;\n\n"
                    + "public interface " + type + " {\n"
                    + "    void " + method + "();\n\n"
                    + "    EventCall CALL_INTERFACE = new EventCall() {\n"
                    + "        @Override\n"
                    + "        public void call(EventSetInterface eventSet) {\n"
                    + "            ((" + type + ") eventSet)." + method + "();\n"
                    + "        }\n"
                    + "    };\n"
                    + "}\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
