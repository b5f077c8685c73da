package de.quanefen.sasm.binding.core;

import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;
import de.quanefen.sasm.interpreter.Util;
import de.quanefen.sasm.type.DataType;
import de.quanefen.sasm.type.DataTypeUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.CharBuffer;
import java.util.ArrayList;

/**
 * io.sasm:<br><br>
 *
 * print(?)<br>
 * println(?)<br>
 * readargs(File)<br>
 * writeargs(File, @args)
 */
public class IO implements IModule {
    /**
     * Name of this module.
     */
    public static final String NAME = "io";

    /**
     * Reads the content of a file into a String.
     *
     * @param file File to read from.
     * @return Content of the file.
     * @throws IOException If the file cannot be read.
     */
    public static String read(File file) throws IOException {
        FileReader reader = new FileReader(file);
        // The capacity is file.length() in bytes cast to int. A read may stop short, so reading
        // goes on until the buffer is full or the file ends.
        CharBuffer buffer = CharBuffer.allocate((int) file.length());
        int num = reader.read(buffer);
        while (num > 0 && buffer.hasRemaining() && reader.read(buffer) > 0) {
        }
        reader.close();

        // An empty file gives a zero-capacity buffer and num 0, and the unflipped buffer still
        // yields "". Flipping limits the result to the characters actually read.
        if (num != 0) {
            buffer.flip();
        }

        return buffer.toString();
    }

    /**
     * Writes the content of a String to a file.
     *
     * @param value Value to write.
     * @param file Destination.
     * @throws IOException If the file cannot be written.
     */
    public static void write(String value, File file) throws IOException {
        // FileWriter truncates an existing file before writing.
        FileWriter writer = new FileWriter(file);
        writer.write(value);
        writer.close();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinding[] createBindings() {
        return new IBinding[]{
                new Print(),
                new Println(),
                new ReadArgs(),
                new WriteArgs()
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Prints a single or multiple arguments to stdout without
     * line break at the end.
     */
    public static class Print implements IBinding {
        /**
         * Name of this binding.
         */
        public static final String NAME = "print";

        /**
         * {@inheritDoc}
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            // Arity is at least one, so a missing count still prints the top value.
            final int args = java.lang.Math.max(dataStack.getNumArgs(), 1);
            if (args > 1) {
                StringBuilder b = new StringBuilder();
                // Values are appended in pop order, top of the stack first, with no separator
                // between them.
                for (int i = args; i > 0; i--) {
                    b.append(DataTypeUtil.toStr(dataStack.pop()));
                }
                System.out.print(b.toString());
            } else {
                // A single value uses its own toString rather than DataTypeUtil.toStr.
                System.out.print(dataStack.pop().toString());
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getName() {
            return NAME;
        }
    }

    /**
     * Prints a single or multiple arguments to stdout with
     * line break at the end.
     */
    public static class Println implements IBinding {
        /**
         * Name of this binding.
         */
        public static final String NAME = "println";

        /**
         * {@inheritDoc}
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            // Arity is at least one. Multiple values are joined in pop order with no separator
            // before the line break.
            final int args = java.lang.Math.max(dataStack.getNumArgs(), 1);
            if (args > 1) {
                StringBuilder b = new StringBuilder();
                for (int i = args; i > 0; i--) {
                    b.append(DataTypeUtil.toStr(dataStack.pop()));
                }
                System.out.println(b.toString());
            } else {
                // A single value uses its own toString rather than DataTypeUtil.toStr.
                System.out.println(dataStack.pop().toString());
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getName() {
            return NAME;
        }
    }

    /**
     * Reads the content of an args structure file
     * into an argument list.
     */
    public static class ReadArgs implements IBinding {
        /**
         * Name of this binding.
         */
        public static final String NAME = "readargs";

        /**
         * {@inheritDoc}
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            try {
                // The path is expected on top of the stack.
                String path = DataTypeUtil.toStr(dataStack.pop());
                File file = new File(path);
                // The raw text is passed through cleanArgs before parseArgs sees it.
                String content = Util.cleanArgs(read(file));
                ArrayList<DataType> args = new ArrayList<>();
                Util.parseArgs(content, args);
                // Every parsed value is pushed, so the stack grows by the number of parsed
                // arguments.
                dataStack.pushAll(args);
            } catch (IOException e) {
                // On failure the path is already popped and nothing is pushed.
                e.printStackTrace();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getName() {
            return NAME;
        }
    }

    /**
     * Writes a single or multiple arguments to the
     * specified file.
     */
    public static class WriteArgs implements IBinding {
        /**
         * Name of this binding.
         */
        public static final String NAME = "writeargs";

        /**
         * {@inheritDoc}
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            try {
                // The path must be on top, with the argument structure directly beneath it.
                String path = DataTypeUtil.toStr(dataStack.pop());
                DataType args = dataStack.pop();
                StringBuilder content = new StringBuilder();
                Util.writeArgs(args, content);
                write(content.toString(), new File(path));
            } catch (IOException e) {
                // On failure both popped values are discarded and not restored to the stack.
                e.printStackTrace();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getName() {
            return NAME;
        }
    }
}
