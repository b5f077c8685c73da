/*
 * Serves as both the plugin and its single module, so the jar built in EngineTest needs only this
 * class and Twice: getModules and getModule hand back this same object, and createBindings
 * supplies the one binding scripts can call as plug.twice.
 */
package de.quanefen.sasm;

import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.binding.IPlugin;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;
import de.quanefen.sasm.type.DataTypeUtil;
import de.quanefen.sasm.type.IntegerType;

/**
 * A plugin with the module "plug", whose binding "twice" doubles the integer on top of the stack.
 */
public class TestPlugin implements IPlugin, IModule {
    @Override
    public IModule[] getModules() {
        return new IModule[]{this};
    }

    @Override
    public IModule getModule(String name) {
        // Any name other than "plug" gives null.
        return getName().equals(name) ? this : null;
    }

    @Override
    public String[] getModuleNames() {
        return new String[]{getName()};
    }

    @Override
    public IBinding[] createBindings() {
        return new IBinding[]{new Twice()};
    }

    @Override
    public String getName() {
        return "plug";
    }

    public static class Twice implements IBinding {
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            // Pops the top value, reads it as an int with DataTypeUtil.toInt and pushes a new
            // IntegerType of twice that, so 21 becomes 42; the doubling is plain int arithmetic.
            dataStack.push(new IntegerType(2 * DataTypeUtil.toInt(dataStack.pop())));
        }

        @Override
        public String getName() {
            return "twice";
        }
    }
}
