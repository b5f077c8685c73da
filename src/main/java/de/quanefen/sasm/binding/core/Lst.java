/*
 * Provides the list module: bindings that pop their operands off the data stack, build a new list
 * or value, and push the result back. Lists are read through DataTypeUtil.toList as ArrayView and
 * results are wrapped in ListType. The higher-order bindings (filter, foreach, map, reduce, split,
 * zipwith) call a function value by pushing its arguments and then the function, running
 * InstructionEnum.run through the interpreter, and reading what the call leaves on top. The value
 * popped first is the top of the stack, so a function or count argument sits above the list it
 * works on.
 */
package de.quanefen.sasm.binding.core;

import de.quanefen.sasm.InstructionEnum;
import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;
import de.quanefen.sasm.struct.ArrayView;
import de.quanefen.sasm.type.BooleanType;
import de.quanefen.sasm.type.DataType;
import de.quanefen.sasm.type.DataTypeUtil;
import de.quanefen.sasm.type.IntegerType;
import de.quanefen.sasm.type.ListType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Lst implements IModule {
    public static final String NAME = "list";

    /**
     * One shared array of binding objects, built once when the class loads; createBindings hands
     * out this same array on each call, so every caller gets the same instances.
     */
    private static final IBinding[] BINDINGS = {
        new Append(),
        new Filter(),
        new ForEach(),
        new Group(),
        new Head(),
        new Init(),
        new IsEmpty(),
        new Last(),
        new Map(),
        new Merge(),
        new Pack(),
        new Reduce(),
        new Reverse(),
        new Rotate(),
        new Split(),
        new Size(),
        new Sort(),
        new Tail(),
        new Unpack(),
        new Zip(),
        new ZipWith(),
    };

    @Override
    public IBinding[] createBindings() {
        return BINDINGS;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class Append implements IBinding {
        public static final String NAME = "append";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // The element is on top and the list beneath it. The old list is copied into a new
            // ArrayList sized one larger and the element is added at the end, e.g. [1,2] with 3
            // gives [1,2,3].
            DataType elem = stack.pop();
            ArrayView<DataType> old_list = DataTypeUtil.toList(stack.pop());

            final ArrayList<DataType> new_list = new ArrayList<>(old_list.size()+1);
            for(int i=0, n=old_list.size(); i<n; i++)
                new_list.add(old_list.get(i));
            new_list.add(elem);
            stack.push(new ListType(new_list));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    /**
     * Values that are not the same kind are ordered by their kind, so each kind is sorted among
     * itself and the order stays transitive.
     */
    private static class DataTypeComparator implements Comparator<DataType> {
        @Override
        public int compare(DataType a, DataType b) {
            // When the kinds differ, only the type fields are compared and the values' own
            // compareTo is never called across kinds.
            if(!a.isSame(b)) return a.type.compareTo(b.type);
            return a.compareTo(b);
        }
    }
    public static class Filter implements IBinding {
        public static final String NAME = "filter";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // The predicate is popped first, so it must lie above the list on the stack.
            DataType predicate = stack.pop();
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());

            // An empty list short-circuits to the shared ListType.EMPTY without running the
            // predicate.
            if(list.isEmpty()) {
                stack.push(ListType.EMPTY);
                return;
            }

            final ArrayList<DataType> new_list = new ArrayList<>(list.size());
            for(int i=0, n=list.size(); i<n; i++) {
                DataType elem = list.get(i);
                // For each element, the element and then the predicate are pushed and run executes
                // the predicate on it.
                stack.push(elem);
                stack.push(predicate);
                interpreter.exec(InstructionEnum.run, stack);

                // The value the call leaves on top is cast to BooleanType, so a predicate leaving
                // any other kind throws ClassCastException.
                BooleanType res = (BooleanType) stack.pop();
                if(res.value)
                    new_list.add(elem);
            }

            // Kept elements stay in their input order; the ArrayList is copied into an array
            // before it is wrapped in a ListType.
            DataType[] result = new DataType[new_list.size()];
            new_list.toArray(result);
            stack.push(new ListType(result));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class ForEach implements IBinding {
        public static final String NAME = "foreach";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            DataType f = stack.pop();
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());

            // No result is collected: each call of f runs with the element beneath it, and
            // whatever f leaves on the stack stays there after the loop.
            for(int i=0, n=list.size(); i<n; i++) {
                stack.push(list.get(i));
                stack.push(f);
                interpreter.exec(InstructionEnum.run,stack);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Group implements IBinding {
        public static final String NAME = "group";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // Collapses each run of equal adjacent elements to its first element; repeats that are
            // not adjacent survive.
            final ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());
            if(list.isEmpty()) {
                stack.push(ListType.EMPTY);
                return;
            }

            final ArrayList<DataType> new_list = new ArrayList<>(list.size());
            DataType last = list.get(0);
                     new_list.add(last);
            for(int i=1, n=list.size(); i<n; i++) {
                DataType cur = list.get(i);
                // A new run starts when the kind differs or compareTo reports a difference;
                // because isSame is tested first, compareTo only sees values of one kind. Trace:
                // [1,1,2,2,1] keeps 1, skips 1, keeps 2, skips 2, keeps 1, giving [1,2,1].
                if(!cur.isSame(last) || cur.compareTo(last)!=0) {
                    last = cur;
                    new_list.add(cur);
                }
            }

            stack.push(new ListType(new_list));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Head implements IBinding {
        public static final String NAME = "head";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());
            // Only element 0 is pushed; the list itself is consumed.
            stack.push(list.get(0));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Init implements IBinding {
        public static final String NAME = "init";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());
            // The list without its last element, e.g. [a,b,c] gives [a,b].
            ArrayView<DataType> new_list = list.subList(0,list.size()-1);
            stack.push(new ListType(new_list));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class IsEmpty implements IBinding {
        public static final String NAME = "isempty";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());
            // The list is consumed and replaced by the boolean from BooleanType.getInstance.
            stack.push(BooleanType.getInstance(list.isEmpty()));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Last implements IBinding {
        public static final String NAME = "last";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());
            stack.push(list.getLast());
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Map implements IBinding {
        public static final String NAME = "map";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // The function is on top and the list beneath it.
            DataType f = stack.pop();
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());

            // An empty list short-circuits to ListType.EMPTY without calling f.
            if(list.isEmpty()) {
                stack.push(ListType.EMPTY);
                return;
            }

            ArrayList<DataType> new_list = new ArrayList<>(list.size());
            for(int i=0, n=list.size(); i<n; i++) {
                stack.push(list.get(i));
                stack.push(f);
                interpreter.exec(InstructionEnum.run, stack);
                // Exactly one value is popped after each call of f, so results keep the list's
                // order, e.g. [1,2,3] with an incrementing function gives [2,3,4].
                new_list.add(stack.pop());
            }
            stack.push(new ListType(new_list));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Merge implements IBinding {
        public static final String NAME = "merge";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // The top list comes first in the result, followed by the list beneath it: [3,4] on
            // top of [1,2] gives [3,4,1,2].
            ArrayView<DataType> lst1 = DataTypeUtil.toList(stack.pop());
            ArrayView<DataType> lst2 = DataTypeUtil.toList(stack.pop());

            final ArrayList<DataType> new_list = new ArrayList<>(lst1.size()+lst2.size());
            for(int i=0, n=lst1.size(); i<n; i++)
                new_list.add(lst1.get(i));
            for(int i=0, n=lst2.size(); i<n; i++)
                new_list.add(lst2.get(i));

            stack.push(new ListType(new_list));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Pack implements IBinding {
        public static final String NAME = "pack";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // Pops a count, then that many values; the value nearest the top becomes index 0. With
            // a, b, c pushed in that order and 3 on top, the result is [c,b,a]; a count of 0 gives
            // an empty list.
            int size = DataTypeUtil.toInt(stack.pop());

            final DataType[] list = new DataType[size];
            for(int i=0; i<size; i++) {
                list[i] = stack.pop();
            }

            stack.push(new ListType(list));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Reduce implements IBinding {
        public static final String NAME = "reduce";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            DataType f = stack.pop();
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());

            // The first element seeds the accumulator, so a one-element list is returned unchanged
            // without calling f.
            DataType result = list.get(0);

            for(int i=1, n=list.size(); i<n; ++i) {
                // Each step pushes the next element, then the accumulator, then f, so the
                // accumulator lies directly under f when run starts, and the value left on top
                // becomes the new accumulator. For [1,2,3]: acc=1, then f on 2 and 1, then f on 3
                // and that result.
                stack.push(list.get(i));
                stack.push(result);
                stack.push(f);
                interpreter.exec(InstructionEnum.run, stack);
                result = stack.pop();
            }

            stack.push(result);
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Reverse implements IBinding {
        public static final String NAME = "reverse";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());

            int n = list.size();
            ArrayList<DataType> result = new ArrayList<>(n);
            for(int i=0; i<n; i++) {
                // Result slot i reads input slot n-i-1: for n=3, slots 0, 1, 2 read input 2, 1, 0.
                result.add(list.get(n - i - 1));
            }
            stack.push(new ListType(result));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Rotate implements IBinding {
        public static final String NAME = "rotate";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // The shift count is on top and the list beneath it.
            int n = DataTypeUtil.toInt(stack.pop());
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());

            int size = list.size();
            ArrayList<DataType> new_list = new ArrayList<>(size);
            for(int i=0; i<list.size(); i++) {
                // Result slot i reads input slot i+n modulo size, so a positive n moves elements
                // toward the front: [a,b,c,d] with n=1 gives [b,c,d,a].
                int ix = i + n;
                // Java's % keeps the sign of the dividend, so a negative index is folded into
                // range first: size 4, n=-1, i=0 gives ix=-1, then 4 + (-1 % 4) = 3, picking d;
                // n=-9 also gives 4 + (-9 % 4) = 3.
                if(ix < 0) ix = size + ix % size;
                new_list.add(list.get( ix % size));

            }
            stack.push(new ListType(new_list));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Size implements IBinding {
        public static final String NAME = "size";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // Peeks instead of popping, so the list stays on the stack under the pushed count; a
            // top value that is not a ListType makes the cast throw ClassCastException.
            int size = ((ListType)stack.peek()).value.size();
            stack.push(new IntegerType(size));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Sort implements IBinding {
        public static final String NAME = "sort";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());

            // The elements are copied into a fresh ArrayList before sorting, so the input view is
            // not reordered; Collections.sort is stable, so elements that compare equal keep their
            // input order.
            final ArrayList<DataType> new_list = new ArrayList<>(list.size());
            for(int i=0, n=list.size(); i<n; i++) {
                new_list.add(list.get(i));
            }
            Collections.sort(new_list, new DataTypeComparator());

            stack.push(new ListType(new_list));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Split implements IBinding {
        public static final String NAME = "split";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            DataType predicate = stack.pop();
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());

            ArrayList<DataType> pos = new ArrayList<>();
            ArrayList<DataType> neg = new ArrayList<>();

            // One pass partitions the list, and both halves keep their input order.
            for(int i=0, n=list.size(); i<n; ++i) {
                DataType elem = list.get(i);
                stack.push(list.get(i));
                stack.push(predicate);
                interpreter.exec(InstructionEnum.run, stack);

                // The predicate's result is read through DataTypeUtil.toBool here, not by a cast
                // to BooleanType as in Filter.
                if(DataTypeUtil.toBool(stack.pop()))
                    pos.add(elem);
                else
                    neg.add(elem);
            }

            // The rejected list is pushed first, so the matching list ends on top: [1,2,3,4] with
            // an is-even predicate leaves [1,3] below [2,4].
            stack.push(new ListType(neg));
            stack.push(new ListType(pos));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Tail implements IBinding {
        public static final String NAME = "tail";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());
            // A view from index 1 to the end, e.g. [a,b,c] gives [b,c].
            stack.push(new ListType(list.subList(1,list.size())));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Unpack implements IBinding {
        public static final String NAME = "unpack";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            ArrayView<DataType> list = DataTypeUtil.toList(stack.pop());

            // Pushing from the last index down leaves element 0 on top, the reverse of Pack's
            // order: unpacking [c,b,a] pushes a, b, c, and pack with a count of 3 rebuilds
            // [c,b,a].
            for (int i=list.size()-1; i>=0; i--) {
                stack.push(list.get(i));
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Zip implements IBinding {
        public static final String NAME = "zip";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // The top list supplies the first element of each pair.
            ArrayView<DataType> lst1 = DataTypeUtil.toList(stack.pop());
            ArrayView<DataType> lst2 = DataTypeUtil.toList(stack.pop());

            final ArrayList<DataType> new_list = new ArrayList<>(lst1.size()+lst2.size());
            // Elements alternate up to the longer length, and once the shorter list runs out the
            // rest of the longer one follows alone: [1,2,3] on top of [a] gives [1,a,2,3].
            for(int i=0, n=java.lang.Math.max(lst1.size(), lst2.size()); i<n; i++) {
                if(i<lst1.size()) new_list.add(lst1.get(i));
                if(i<lst2.size()) new_list.add(lst2.get(i));
            }

            stack.push(new ListType(new_list));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class ZipWith implements IBinding {
        public static final String NAME = "zipwith";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // The function is on top, then the first list, then the second.
            DataType f = stack.pop();
            ArrayView<DataType> lst1 = DataTypeUtil.toList(stack.pop());
            ArrayView<DataType> lst2 = DataTypeUtil.toList(stack.pop());

            final ArrayList<DataType> new_list = new ArrayList<>(lst1.size()+lst2.size());
            for(int i=0, n=java.lang.Math.max(lst1.size(), lst2.size()); i<n; i++) {
                // Where both lists have index i, the lst2 element is pushed below the lst1 element
                // and f, and the one value f leaves on top is collected.
                if(i<lst1.size() && i<lst2.size()) {
                    DataType a = lst1.get(i);
                    stack.push(lst2.get(i));
                    stack.push(a);
                    stack.push(f);
                    interpreter.exec(InstructionEnum.run, stack);
                    new_list.add(stack.pop());
                }
                else if(i<lst1.size()) {
                    new_list.add(lst1.get(i));
                }
                else if(i<lst2.size()) {
                    new_list.add(lst2.get(i));
                }
                else assert(false);
            }

            stack.push(new ListType(new_list));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

}
