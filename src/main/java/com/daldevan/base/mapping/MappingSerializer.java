/*
 * Gson adapter that writes and reads polymorphic MappingData by a type tag. On write, the object
 * is serialized as its runtime class and a mappingType property holding that class's simple name
 * is added. On read, that property is parsed as a MappingType constant and the whole object is
 * handed back to Gson as the matching concrete class. The tag round-trips only while each concrete
 * class's simple name equals a MappingType constant name.
 */
package com.daldevan.base.mapping;

import kotlin.NoWhenBranchMatchedException;

import com.daldevan.base.mapping.key.Aiming;
import com.daldevan.base.mapping.key.CameraPanStick;
import com.daldevan.base.mapping.key.Dpad;
import com.daldevan.base.mapping.key.DpadStick;
import com.daldevan.base.mapping.key.FourWaySwipe;
import com.daldevan.base.mapping.key.FreeLook;
import com.daldevan.base.mapping.key.FreeLookStick;
import com.daldevan.base.mapping.key.Info;
import com.daldevan.base.mapping.key.Macro;
import com.daldevan.base.mapping.key.Moba;
import com.daldevan.base.mapping.key.MobaCancel;
import com.daldevan.base.mapping.key.MobaDpad;
import com.daldevan.base.mapping.key.MobaStick;
import com.daldevan.base.mapping.key.Recoil;
import com.daldevan.base.mapping.key.RightButtonMove;
import com.daldevan.base.mapping.key.SimpleSwipe;
import com.daldevan.base.mapping.key.StickMouse;
import com.daldevan.base.mapping.key.Swipe;
import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.ZoomIo;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializer;

import java.lang.reflect.Type;

public class MappingSerializer implements JsonSerializer, JsonDeserializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast routes the call to the MappingData overload below; an object of any other type
        // throws ClassCastException here.
        return serialize((MappingData) src, typeOfSrc, context);
    }

    @Override
    public MappingData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // 获取 mappingType 字段
        MappingType mappingType = MappingType.valueOf(json.getAsJsonObject().get("mappingType").getAsString());

        // 根据枚举值多态反序列化
        switch (mappingType){
            case Recoil:
                // Passing the concrete class rather than MappingData lets Gson build the exact
                // subclass together with its own fields.
                return (MappingData) context.deserialize(json, Recoil.class);
            case DpadStick:
                return (MappingData) context.deserialize(json, DpadStick.class);
            case Dpad:
                return (MappingData) context.deserialize(json, Dpad.class);
            case Moba:
                return (MappingData) context.deserialize(json, Moba.class);
            case ZoomIo:
                return (MappingData) context.deserialize(json, ZoomIo.class);
            case MobaCancel:
                return (MappingData) context.deserialize(json, MobaCancel.class);
            case MobaDpad:
                return (MappingData) context.deserialize(json, MobaDpad.class);
            case Aiming:
                return (MappingData) context.deserialize(json, Aiming.class);
            case MobaStick:
                return (MappingData) context.deserialize(json, MobaStick.class);
            case StickMouse:
                return (MappingData) context.deserialize(json, StickMouse.class);
            case CameraPanStick:
                return (MappingData) context.deserialize(json, CameraPanStick.class);
            case FreeLookStick:
                return (MappingData) context.deserialize(json, FreeLookStick.class);
            case FreeLook:
                return (MappingData) context.deserialize(json, FreeLook.class);
            case FourWaySwipe:
                return (MappingData) context.deserialize(json, FourWaySwipe.class);
            case SimpleSwipe:
                return (MappingData) context.deserialize(json, SimpleSwipe.class);
            case RightButtonMove:
                return (MappingData) context.deserialize(json, RightButtonMove.class);
            case Swipe:
                return (MappingData) context.deserialize(json, Swipe.class);
            case Tap:
                return (MappingData) context.deserialize(json, Tap.class);
            case Macro:
                return (MappingData) context.deserialize(json, Macro.class);

            case Info:
                return (MappingData) context.deserialize(json, Info.class);
            // UNKNOWN has no case, so it lands here and raises Kotlin's
            // NoWhenBranchMatchedException with the type in the message.
            default:
                throw new NoWhenBranchMatchedException("Unknown mapping type: " + mappingType);
        }
    }

    public JsonElement serialize(MappingData src, Type typeOfSrc, JsonSerializationContext context) {
        Class<?> targetClass = src.getClass();
        // Registered for MappingData only, so the concrete class goes to Gson's own adapter.
        JsonElement jsonElement = context.serialize(src, targetClass);

        // 添加 mappingType 字段到 JSON 对象
        JsonObject tree = jsonElement.getAsJsonObject();
        // Example: a Tap instance gets "mappingType":"Tap", which deserialize turns back into
        // MappingType.Tap and then Tap.class.
        String key = src.getClass().getSimpleName();

        JsonPrimitive activationPhase2 = new JsonPrimitive(key);
        // add replaces any mappingType field the class itself may have written, so the runtime
        // class name always wins.
        tree.add("mappingType", activationPhase2);

        return tree;
    }

}
