package com.foodsoul.data.ws.response

import com.foodsoul.data.dto.branch.Branch
import com.foodsoul.data.dto.foods.Category

// Responses of the backend (see app.network.ApiService). The app reads only the branch data yet;
// the other responses are parsed and their bodies left unread.

/** `firm/branch/`: the branch and its menu. */
class BranchDataResponse(
    val branch: Branch? = null,
    val menu: List<Category> = emptyList()
)

class AboutResponse

class AddressesResponse

class AuthResponse

class AuthorizationResponse

class CancelOrderResponse

class ClientBonusesResponse

class ClientResponse

class DocumentsResponse

class FavoriteResponse

class FeedBackResponse

class GeocodingProtocolResponse

class GetChatResponse

class GetPromoOfferResponse

class LocationsResponse

class MessageStatusesResponse

class NewCandidateResponse

class NotificationResponse

class OffersIdsResponse

class OrderFeedBackResponse

class OrderHistoryResponse

class OrderLocationResponse

class SendAddressResponse

class SendFeedBackResponse

class SendOrderResponse

class SendStaticResponse

class SendWebOrderResponse

class SettingsResponse

class SuccessResponse

class TimeResponse

class TranslateResponse

class UnregisterAppResponse

class UpdateFavoriteResponse

class VacanciesResponse

class VersionAppResponse
