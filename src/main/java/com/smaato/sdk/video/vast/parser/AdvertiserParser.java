/*
 * Reads an Advertiser element, taking its optional id attribute and its text content as the name.
 */
package com.smaato.sdk.video.vast.parser;

import com.smaato.sdk.video.vast.model.Advertiser;

import java.util.ArrayList;
import java.util.List;

final class AdvertiserParser implements XmlClassParser<Advertiser> {

    @Override
    public final ParseResult<Advertiser> parse(RegistryXmlParser registryXmlParser) {
        final Advertiser.Builder advertiserBuilder = new Advertiser.Builder();
        final List<ParseError> errors = new ArrayList<>();

        // A missing or unreadable id is dropped silently, while a failed name read is recorded as
        // a ParseError; either way an Advertiser is built and returned together with the collected
        // errors.
        registryXmlParser
                .parseStringAttribute("id", advertiserBuilder::setId, __ -> { })
                .parseString(advertiserBuilder::setName,
                        e -> errors.add(ParseError.buildFrom("Advertiser",
                                new Exception("Unable to parse Advertiser name value", e))));

        return new ParseResult.Builder<Advertiser>()
                .setResult(advertiserBuilder.build())
                .setErrors(errors)
                .build();
    }
}
