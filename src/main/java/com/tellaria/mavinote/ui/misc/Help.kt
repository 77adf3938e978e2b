/*
 * Renders the static help page. The outer column holds a headline and a body, spaced by section
 * spacing. The body column takes the remaining height and scrolls, so only the beta notice and the
 * repository link move. Tapping the link passes it to the platform's URI handler.
 */
package com.tellaria.mavinote.ui.misc

import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextDecoration

import com.tellaria.mavinote.ui.theme.Spacing
import com.tellaria.mavinote.ui.theme.typography

@Composable
fun Help() {
    // The scroll state is remembered across recompositions, so the body keeps its scroll position
    // while the screen stays shown.
    val scrollState = rememberScrollState()
    val uriHandler = LocalUriHandler.current

    Column(
        verticalArrangement = Arrangement.spacedBy(Spacing.sectionSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // The headline is padded on the top and sides only, because the body column applies its
        // own horizontal padding.
        Text(
            "Help",
            style = typography.headlineLarge,
            modifier = Modifier.padding(
                top = Spacing.screenPadding,
                start = Spacing.screenPadding,
                end = Spacing.screenPadding
            )
        )

        // weight(1f) bounds this column to the height left below the headline, which gives
        // verticalScroll a finite viewport. Padding comes after the scroll modifier, so it sits
        // inside the scrolled content.
        Column(
            verticalArrangement = Arrangement.spacedBy(Spacing.columnSpacing),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(
                    horizontal = Spacing.screenPadding
                )
                .weight(1f)
        ) {
            Text("Mavinote is in beta stage, meaning, it is not fully stable yet and subject to frequent changes. Right now, there is not much knowledge written in somewhere except the repository and the application themselves.")
            Text("For any kind of help you need, please take a look into the repository issues or discussions. If you are not able to find a similar topic to yours, please create a new one. You can find the repository in the link below.")
            // The shown text and the opened URI are separate literals, so change both together.
            Text("https://git.example/sample-user/mavinote",
                modifier = Modifier.clickable {
                    uriHandler.openUri("https://git.example/sample-user/mavinote")
                },
                textDecoration = TextDecoration.Underline
            )
        }
    }
}
