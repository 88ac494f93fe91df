/*
 * Gson adapter that lets MacroCommand subclasses round-trip through JSON under their abstract
 * type. On write, it serializes the real subclass and stamps a "commandType" property holding the
 * class's simple name. On read, it looks up that property as a MacroCommandType constant and hands
 * the element back to Gson as the matching concrete class. The round trip works because every enum
 * constant is named exactly like its subclass.
 */
package com.daldevan.base.mapping.key.cmd;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class MacroCommandSerializer implements JsonDeserializer<MacroCommand>, JsonSerializer<MacroCommand> {
    @Override
    public MacroCommand deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        // The element must be a JSON object whose "commandType" string is the exact name of a
        // MacroCommandType constant, including case.
        MacroCommandType commandType = MacroCommandType.valueOf(element.getAsJsonObject().get("commandType").getAsString());

        switch (commandType) {
            case TapCommand:
                // Passing the concrete subclass rather than the abstract MacroCommand lets Gson
                // build the real type and fill its own fields.
                return context.deserialize(element, TapCommand.class);
            case AimingModeCommand:
                return context.deserialize(element, AimingModeCommand.class);
            case DelayCommand:
                return context.deserialize(element, DelayCommand.class);
            case SwitchSceneCommand:
                return context.deserialize(element, SwitchSceneCommand.class);
            case ShortcutCommand:
                return context.deserialize(element, ShortcutCommand.class);
            case ResetCommand:
                return context.deserialize(element, ResetCommand.class);
            case RecoilCommand:
                return context.deserialize(element, RecoilCommand.class);
            case VirtualMouseCommand:
                return context.deserialize(element, VirtualMouseCommand.class);
            // Every current constant has a case, so this is reached only if a constant is added to
            // MacroCommandType without a matching branch here.
            default:
                throw new JsonParseException("Unknown command type: " + commandType);
        }
    }

    @Override
    public JsonElement serialize(MacroCommand source, Type type, JsonSerializationContext context) {
        Class<?> clazz = source.getClass();
        // Serializing with the runtime class, not the declared type, makes Gson write the
        // subclass's own fields, such as delay or position.
        JsonElement element = context.serialize(source, clazz);
        JsonObject jsonObject = element.getAsJsonObject();
        // The simple class name matches the enum constant, for example DelayCommand becomes
        // "DelayCommand", which deserialize maps back through valueOf.
        String commandType = source.getClass().getSimpleName();
        JsonPrimitive commandTypeElement = new JsonPrimitive(commandType);
        // Adding under an existing key replaces it, so the class name overwrites whatever the
        // commandType field held.
        jsonObject.add("commandType", commandTypeElement);
        return jsonObject;
    }
}
