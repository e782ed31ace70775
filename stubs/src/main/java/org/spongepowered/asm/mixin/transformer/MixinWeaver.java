// Stand-in for Mixin 0.8's transformer: weaves the mixins of every *.mixins.json in the class folder into their targets' class files at build time.
package org.spongepowered.asm.mixin.transformer;

import static org.objectweb.asm.Opcodes.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.*;

public final class MixinWeaver {
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private static final String[] BOX = {null, "Boolean", "Character", "Byte", "Short", "Integer", "Float", "Long", "Double"};
    private static Path dir;

    private MixinWeaver() {}

    public static void main(String[] args) throws IOException {
        dir = Path.of(args[0]);
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".mixins.json")).toList()) {
                JsonObject config = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                JsonObject refmap = JsonParser.parseString(Files.readString(dir.resolve(config.get("refmap").getAsString())))
                        .getAsJsonObject().getAsJsonObject("mappings");
                String pkg = config.get("package").getAsString().replace('.', '/') + "/";
                // Both lists are woven every time, and a "server" list is never read; Mixin
                // applies "client" mixins only on the client and "server" mixins only on a
                // dedicated server.
                for (String list : new String[] {"mixins", "client"}) {
                    for (JsonElement name : config.getAsJsonArray(list)) {
                        String mixin = pkg + name.getAsString();
                        weave(mixin, refmap.has(mixin) ? refmap.getAsJsonObject(mixin) : new JsonObject());
                    }
                }
            }
        }
    }

    /** Merges the mixin into its target's class file, unless an earlier run did. */
    private static void weave(String mixin, JsonObject refs) throws IOException {
        byte[] bytes = Files.readAllBytes(dir.resolve(mixin + ".class"));
        ClassNode header = new ClassNode();
        new ClassReader(bytes).accept(header, ClassReader.SKIP_CODE);
        String target = ((Type) ((List<?>) value(annotation(header.invisibleAnnotations, "Mixin"), "value")).get(0))
                .getInternalName();
        ClassNode m = new ClassNode();
        ClassNode t = new ClassNode();
        new ClassReader(bytes).accept(new ClassRemapper(m, new SimpleRemapper(mixin, target)), ClassReader.SKIP_FRAMES);
        new ClassReader(Files.readAllBytes(dir.resolve(target + ".class"))).accept(t, ClassReader.SKIP_FRAMES);
        if (m.methods.stream().anyMatch(mm -> !mm.name.startsWith("<") && find(t, mm.name, mm.desc) != null)) {
            return;
        }
        List<MethodNode> own = new ArrayList<>(t.methods);
        t.interfaces.addAll(m.interfaces);
        // Every field is added, @Shadow fields included, whereas Mixin adds no @Shadow member to
        // the target.
        for (FieldNode f : m.fields) {
            f.invisibleAnnotations = null;
            t.fields.add(f);
        }
        for (MethodNode mm : m.methods) {
            if (mm.name.equals("<init>")) {
                for (MethodNode c : own) { // the mixin's field initialisers run right after each super(...) call
                    AbstractInsnNode sup = c.name.equals("<init>") ? superCall(c, t) : null;
                    if (sup != null) {
                        c.instructions.insert(sup, initialisers(mm));
                    }
                }
                continue;
            }
            AnnotationNode inject = annotation(mm.invisibleAnnotations, "injection/Inject");
            AnnotationNode redirect = annotation(mm.invisibleAnnotations, "injection/Redirect");
            mm.invisibleAnnotations = null;
            t.methods.add(mm);
            if (inject != null) {
                inject(mixin, t, mm, target(mixin, t, (String) ((List<?>) value(inject, "method")).get(0), refs));
            }
            if (redirect != null) {
                redirect(mixin, t, mm, target(mixin, t, (String) ((List<?>) value(redirect, "method")).get(0), refs),
                        resolve(refs, (String) value((AnnotationNode) value(redirect, "at"), "target")));
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected String getCommonSuperClass(String a, String b) {
                List<String> chain = new ArrayList<>();
                for (String c = a; c != null; c = superName(c)) {
                    chain.add(c);
                }
                for (String c = b; c != null; c = superName(c)) {
                    if (chain.contains(c)) {
                        return c;
                    }
                }
                return "java/lang/Object";
            }
        };
        t.accept(writer);
        // The woven class replaces the target's class file on disk; Mixin instead applies its
        // mixins in memory as each target class is loaded.
        Files.write(dir.resolve(target + ".class"), writer.toByteArray());
        System.out.println("woven " + mixin + " -> " + target);
    }

    /**
     * {@code @Inject(at = @At("HEAD"), cancellable = true)}: the handler gets the method's arguments and a
     * CallbackInfoReturnable; a value it sets is returned at once.
     */
    private static void inject(String mixin, ClassNode t, MethodNode handler, MethodNode method) {
        // Only a HEAD injection that can return early is built here, and the annotation's at and
        // cancellable values are not read; Mixin supports other injection points, checks
        // cancellable before a value may be set, and passes void methods a CallbackInfo.
        int cir = method.maxLocals++;
        Type returns = Type.getReturnType(method.desc);
        String box = returns.getSort() < Type.ARRAY ? "java/lang/" + BOX[returns.getSort()] : returns.getInternalName();
        LabelNode proceed = new LabelNode();
        InsnList code = list(new TypeInsnNode(NEW, CIR), new InsnNode(DUP),
                new MethodInsnNode(INVOKESPECIAL, CIR, "<init>", "()V"), new VarInsnNode(ASTORE, cir),
                new VarInsnNode(ALOAD, 0));
        load(code, Type.getArgumentTypes(method.desc), 1);
        code.add(list(new VarInsnNode(ALOAD, cir), call(t, handler),
                new VarInsnNode(ALOAD, cir), new MethodInsnNode(INVOKEVIRTUAL, CIR, "isCancelled", "()Z"),
                new JumpInsnNode(IFEQ, proceed),
                new VarInsnNode(ALOAD, cir), new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"),
                new TypeInsnNode(CHECKCAST, box)));
        if (returns.getSort() < Type.ARRAY) {
            code.add(new MethodInsnNode(INVOKEVIRTUAL, box, returns.getClassName() + "Value", "()" + returns.getDescriptor()));
        }
        code.add(list(new InsnNode(returns.getOpcode(IRETURN)), proceed));
        method.instructions.insert(code);
    }

    /** {@code @Redirect(at = @At(value = "INVOKE", target = "Lowner;name(desc)"))}: each such call goes to the handler. */
    private static void redirect(String mixin, ClassNode t, MethodNode handler, MethodNode method, String call) {
        // Only a method-call target of the form Lowner;name(desc) is parsed here; Mixin's
        // @Redirect also covers field accesses and object creation.
        String owner = call.substring(1, call.indexOf(';'));
        String name = call.substring(call.indexOf(';') + 1, call.indexOf('('));
        String desc = call.substring(call.indexOf('('));
        List<Type> stack = new ArrayList<>(List.of(Type.getArgumentTypes(desc)));
        stack.add(0, Type.getObjectType(owner));
        int found = 0;
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            if (!(insn instanceof MethodInsnNode c && c.owner.equals(owner) && c.name.equals(name) && c.desc.equals(desc))) {
                continue;
            }
            InsnList loads = new InsnList(); // receiver and arguments go to fresh locals, under `this`
            method.maxLocals = load(loads, stack.toArray(new Type[0]), method.maxLocals);
            InsnList code = new InsnList();
            for (AbstractInsnNode load = loads.getLast(); load != null; load = load.getPrevious()) {
                code.add(new VarInsnNode(load.getOpcode() - ILOAD + ISTORE, ((VarInsnNode) load).var));
            }
            code.add(new VarInsnNode(ALOAD, 0));
            code.add(loads);
            code.add(call(t, handler));
            method.instructions.insertBefore(c, code);
            method.instructions.remove(c);
            found++;
        }
        if (found == 0) {
            throw new IllegalStateException(mixin + ": no call to " + call + " in " + t.name + "." + method.name);
        }
    }

    /** The target's method named by an injector, through the refmap: "name(desc)" or a bare name. */
    private static MethodNode target(String mixin, ClassNode t, String reference, JsonObject refs) {
        String ref = resolve(refs, reference);
        int paren = ref.indexOf('(');
        MethodNode method = paren < 0 ? find(t, ref, null) : find(t, ref.substring(0, paren), ref.substring(paren));
        if (method == null) {
            throw new IllegalStateException(mixin + ": target method " + ref + " not found in " + t.name);
        }
        return method;
    }

    /** The super(...) call of a constructor, or null when it delegates to this(...). */
    private static AbstractInsnNode superCall(MethodNode c, ClassNode t) {
        int pending = 0; // objects made by NEW whose <init> is still to come
        for (AbstractInsnNode i : c.instructions) {
            if (i.getOpcode() == NEW) {
                pending++;
            } else if (i instanceof MethodInsnNode call && call.name.equals("<init>") && pending-- == 0) {
                return call.owner.equals(t.name) ? null : call;
            }
        }
        return null;
    }

    /** A copy of the mixin constructor's code after its super() call, without the return. */
    private static InsnList initialisers(MethodNode init) {
        Map<LabelNode, LabelNode> labels = new HashMap<>();
        for (AbstractInsnNode i : init.instructions) {
            if (i instanceof LabelNode l) {
                labels.put(l, new LabelNode());
            }
        }
        InsnList out = new InsnList();
        boolean afterSuper = false;
        for (AbstractInsnNode i : init.instructions) {
            if (afterSuper && !(i instanceof LineNumberNode) && i.getOpcode() != RETURN) {
                out.add(i.clone(labels));
            }
            afterSuper |= i instanceof MethodInsnNode call && call.name.equals("<init>");
        }
        return out;
    }

    private static int load(InsnList code, Type[] types, int slot) {
        for (Type type : types) {
            code.add(new VarInsnNode(type.getOpcode(ILOAD), slot));
            slot += type.getSize();
        }
        return slot;
    }

    private static InsnList list(AbstractInsnNode... insns) {
        InsnList code = new InsnList();
        for (AbstractInsnNode i : insns) {
            code.add(i);
        }
        return code;
    }

    private static MethodInsnNode call(ClassNode t, MethodNode handler) {
        return new MethodInsnNode(INVOKESPECIAL, t.name, handler.name, handler.desc, false);
    }

    private static MethodNode find(ClassNode t, String name, String desc) {
        return t.methods.stream().filter(m -> m.name.equals(name) && (desc == null || m.desc.equals(desc)))
                .findFirst().orElse(null);
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, String name) {
        return annotations == null ? null : annotations.stream()
                .filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/" + name + ";")).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String key) {
        for (int i = 0; i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(key)) {
                return annotation.values.get(i + 1);
            }
        }
        return null;
    }

    private static String resolve(JsonObject refs, String key) {
        return refs.has(key) ? refs.get(key).getAsString() : key;
    }

    /** A class's superclass, read from the class folder or the class path (no class is loaded). */
    private static String superName(String name) {
        Path file = dir.resolve(name + ".class");
        try (InputStream in = Files.exists(file) ? Files.newInputStream(file)
                : Thread.currentThread().getContextClassLoader().getResourceAsStream(name + ".class")) {
            return in == null ? null : new ClassReader(in).getSuperName();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
